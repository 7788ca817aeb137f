/*
 * Empty marker interface that declares nothing for implementers to provide.
 */
package app.io;

public interface CloseableRequest {
}
