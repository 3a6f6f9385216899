// Stand-in: the data binding compiler generates this interface in each app and no AAR ships it.
// This module has no instance binding adapters, so it is empty, as that compiler would make it.
package androidx.databinding;

public interface DataBindingComponent {
}
