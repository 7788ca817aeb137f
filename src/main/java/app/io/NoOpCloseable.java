/*
 * Supplies one shared Closeable whose close does nothing; getInstance ignores its arguments and
 * returns that instance every time.
 */
package app.io;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {

  private static final NoOpCloseable INSTANCE = new NoOpCloseable(false, null);

  private NoOpCloseable(boolean isSdkCompat, CloseableSource source) {}

  public static NoOpCloseable getInstance(boolean isSdkCompat, CloseableRequest block) {
    return INSTANCE;
  }

  @Override
  public final void close() {}
}
