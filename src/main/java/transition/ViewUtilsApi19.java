/*
 * Base of a chain of API-level helpers in which each later subclass overrides only what its level
 * adds. Hidden View methods are reached by reflection, through invokeHidden or a direct getMethod.
 * A public fallback runs when a method is absent, so the class still works on platforms lacking
 * it.
 */
package transition;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.InvocationTargetException;

/**
 * API 19: the transition alpha is View's hidden one; the rest is done with public calls.
 */
class ViewUtilsApi19 implements ViewUtilsImpl {

    /**
     * Calls a hidden public View method; false when this platform lacks it.
     */
    static boolean invokeHidden(View view, String name, Class<?>[] types, Object... args) {
        // getMethod finds only public methods, including inherited ones. The lookup repeats on
        // every call.
        try {
            View.class.getMethod(name, types).invoke(view, args);
            return true;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Method missing or not accessible: returning false tells the caller to use its
            // fallback.
            return false;
        }
    }

    @Override
    public void saveNonTransitionAlpha(View view) {
        // The transition alpha is apart from the view's alpha already.
    }

    @Override
    public float getTransitionAlpha(View view) {
        try {
            // Any reflective failure, including one thrown by the getter, yields the plain alpha
            // instead. For example, a view at alpha 0.5 reports 0.5.
            return (Float) View.class.getMethod("getTransitionAlpha").invoke(view);
        } catch (ReflectiveOperationException e) {
            return view.getAlpha();
        }
    }

    @Override
    public void clearNonTransitionAlpha(View view) {
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Each setter applies on its own, so intermediate states can be inverted. Moving 0..100 to
        // 200..300 passes through left 200 with right 100.
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        if (!invokeHidden(view, "setTransitionAlpha", new Class<?>[]{float.class}, alpha)) {
            view.setAlpha(alpha);
        }
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        // At this level a plain setVisibility, which requests a new layout.
        view.setVisibility(visibility);
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        // Recurses to the topmost View first, so steps pile up from the root down. For each
        // ancestor the matrix subtracts its scroll, then adds this view's position and its own
        // transform. A view at left 10 inside a parent at left 20 scrolled by 5 maps local x 0 to
        // 25.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View viewParent = (View) parent;
            transformMatrixToGlobal(viewParent, matrix);
            matrix.preTranslate(-viewParent.getScrollX(), -viewParent.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        // Inverse of transformMatrixToGlobal. It post-multiplies the opposite steps in the same
        // root-first order, so applying both matrices gives back the original point.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View viewParent = (View) parent;
            transformMatrixToLocal(viewParent, matrix);
            matrix.postTranslate(viewParent.getScrollX(), viewParent.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix inverted = new Matrix();
        // A transform that cannot be inverted, such as scale 0, is left out of the matrix.
        if (!view.getMatrix().isIdentity() && view.getMatrix().invert(inverted)) {
            matrix.postConcat(inverted);
        }
    }
}
