/*
 * Declares a single method for a type that names an API; the type parameter O plays no part in it.
 */
package app.gmsapi;

/**
 * Names an API.
 */
public interface ApiIdentifier<O> {
    String getName();
}
