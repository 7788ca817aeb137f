/*
 * Abstract source of a Random. Subclasses decide how instances are shared between threads.
 */
package random;

import java.util.Random;

/**
 * Provides the Random to draw from.
 */
public abstract class RandomProvider {
    public abstract Random getRandom();
}
