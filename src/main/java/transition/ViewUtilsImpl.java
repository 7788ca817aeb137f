/*
 * The bounds, alpha, visibility and matrix operations transition code needs from a view. The
 * ViewUtilsApi classes implement it per API level, each extending the one before.
 */
package transition;

import android.graphics.Matrix;
import android.view.View;

interface ViewUtilsImpl {
    void saveNonTransitionAlpha(View view);

    float getTransitionAlpha(View view);

    void clearNonTransitionAlpha(View view);

    void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);

    void setTransitionAlpha(View view, float alpha);

    void setTransitionVisibility(View view, int visibility);

    void transformMatrixToGlobal(View view, Matrix matrix);

    void transformMatrixToLocal(View view, Matrix matrix);
}
