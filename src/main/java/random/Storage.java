/*
 * Package-private. A thread's first get() creates its Random, and later calls on that thread
 * return the same one.
 */
package random;

import java.util.Random;

/**
 * Holds one Random per thread, made on the thread's first get().
 */
final class Storage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
