/*
 * Adapts a one-argument Kotlin function to a shared Listener. The argument passes through untyped
 * along with this instance's fixed source id, and whatever the Listener returns, null included,
 * becomes the function's result.
 */
package app.ui.callback;

import kotlin.jvm.functions.Function1;

/**
 * Data binding's generated Function1 listener: hands each call to its Listener with the source id.
 */
public final class OneArgCallback implements Function1<Object, Object> {
    final Listener mListener;
    final int mSourceId;

    public OneArgCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public Object invoke(Object callbackArg_0) {
        return mListener.onOneArgCallback(mSourceId, callbackArg_0);
    }

    public interface Listener {
        Object onOneArgCallback(int sourceId, Object callbackArg_0);
    }
}
