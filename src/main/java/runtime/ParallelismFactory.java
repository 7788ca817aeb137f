/*
 * A shared singleton that makes Parallelism objects. Processors are counted on each getParallelism
 * call rather than when create runs, so the answer can change over time.
 */
package runtime;

import random.Parallelism;

public final class ParallelismFactory {
    public static final ParallelismFactory provider = new ParallelismFactory();

    /**
     * The default Parallelism: the number of processors.
     */
    public Parallelism create() {
        return new Parallelism() {
            @Override
            public int getParallelism() {
                return Runtime.getRuntime().availableProcessors();
            }
        };
    }
}
