package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * Store of random number generators.
 */
public final class RandomStore extends RandomProvider {
    private final Storage storage;

    public RandomStore() {
        storage = new Storage();
    }

    /**
     * Returns a random number generator.
     *
     * @return Random number generator.
     */
    @Override
    public Random getRandom() {
        Random random = storage.get();
        // A null from storage throws NullPointerException here instead of reaching callers.
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
