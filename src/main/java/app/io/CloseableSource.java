package app.io;

/**
 * Empty marker interface that declares nothing for implementers to provide.
 */
public interface CloseableSource {
}
