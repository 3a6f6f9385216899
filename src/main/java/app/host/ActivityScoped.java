/*
 * Declares no methods, so implementing it only adds a type that code can test with instanceof.
 */
package app.host;

public interface ActivityScoped {
}
