package u5;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random provider backed by the current thread's {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomProvider extends random.RandomProvider {

  /**
   * Returns the random for the current thread.
   *
   * @return
   * The random instance.
   */
  @Override
  public Random getRandom() {
    // Fetched on each call because a ThreadLocalRandom instance belongs to the thread that
    // obtained it.
    return ThreadLocalRandom.current();
  }
}
