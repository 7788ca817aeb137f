/*
 * Lets code expecting a Kotlin () -> Unit call one shared Listener. The sourceId fixed per
 * instance tells callers apart, and the Listener's Unit result is returned as the call's result.
 */
package app.ui.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Data binding's generated Function0 listener: hands each call to its Listener with the source id.
 */
public final class NoArgCallback implements Function0<Unit> {
    final Listener mListener;
    final int mSourceId;

    public NoArgCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        return mListener.onNoArgCallback(mSourceId);
    }

    public interface Listener {
        Unit onNoArgCallback(int sourceId);
    }
}
