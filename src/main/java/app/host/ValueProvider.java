/*
 * Generic interface with one no-argument method returning a T, so a lambda can implement it.
 */
package app.host;

public interface ValueProvider<T> {

    T provide();

}
