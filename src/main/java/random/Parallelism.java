/*
 * Exposes a parallelization level through one process-wide instance that
 * ParallelismFactory.provider creates when the class loads. Default is an Impl that forwards each
 * getParallelism call to getInstance().
 */
package random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import runtime.ParallelismFactory;

public abstract class Parallelism {
    /**
     * Default is built before instance is assigned; this works because Impl reads the instance
     * only when getParallelism runs, not in its constructor.
     */
    public static final Impl Default = new Impl(null);
    private static final Parallelism instance = ParallelismFactory.provider.create();

    /**
     * Returns the instance.
     *
     * @return Parallelism instance.
     */
    public static final Parallelism getInstance() {
        return instance;
    }

    /**
     * @return Parallelization level.
     */
    public abstract int getParallelism();

    /**
     * Default implementation that delegates to the shared instance.
     */
    public static final class Impl extends Parallelism implements Serializable {
        private Impl() {
        }

        public Impl(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int getParallelism() {
            return Parallelism.getInstance().getParallelism();
        }
    }
}
