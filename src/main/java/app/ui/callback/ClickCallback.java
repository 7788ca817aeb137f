/*
 * One Listener can back many ClickCallback instances. The sourceId fixed in each instance is what
 * tells their clicks apart in onClickCallback, and the clicked View is passed along unchanged.
 */
package app.ui.callback;

import android.view.View;

/**
 * Data binding's generated OnClickListener: hands each click to its Listener with the source id.
 */
public final class ClickCallback implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClickCallback(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClickCallback(int sourceId, View callbackArg_0);
    }
}
