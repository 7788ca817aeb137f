/*
 * Replaces every reflective path with direct public calls, so no fallback runs at this level. The
 * alpha save and clear methods stay as the inherited no-ops. The matrix methods delegate to the
 * platform, which walks the ancestors itself. On an older runtime these direct calls would fail to
 * link.
 */
package transition;

import android.graphics.Matrix;
import android.view.View;

/**
 * API 29: all of it is public View API.
 */
class ViewUtilsApi29 extends ViewUtilsApi23 {
    @Override
    public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
