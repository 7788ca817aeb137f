package transition;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View helpers used by transitions; the work is delegated to an implementation chosen by API level.
 */
class ViewUtils {
    /**
     * Chosen once, checking the newest level first, so each branch covers a range: Q and above, M
     * up to P, LOLLIPOP_MR1 alone, and everything older. For example, SDK 26 gets ViewUtilsApi23.
     */
    private final static ViewUtilsImpl IMPL;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IMPL = new ViewUtilsApi29();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IMPL = new ViewUtilsApi23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            IMPL = new ViewUtilsApi22();
        } else {
            IMPL = new ViewUtilsApi19();
        }
    }

    /**
     * This property gets and sets the transition alpha of the View.
     */
    static final Property<View, Float> TRANSITION_ALPHA = new Property<View, Float>(Float.class,
            "translationAlpha") {
        @Override
        public Float get(View view) {
            // get and set route through IMPL, so an animated alpha follows the same per-level
            // behaviour as the static helpers below.
            return getTransitionAlpha(view);
        }

        @Override
        public void set(View view, Float alpha) {
            setTransitionAlpha(view, alpha);
        }
    };

    /**
     * This property gets and sets the clip bounds of the view.
     */
    static final Property<View, Rect> CLIP_BOUNDS = new Property<View, Rect>(Rect.class,
            "clipBounds") {
        @Override
        public Rect get(View view) {
            // Clip bounds go through ViewCompat instead of IMPL, so this property does not depend on the
            // selected implementation.
            return ViewCompat.getClipBounds(view);
        }

        @Override
        public void set(View view, Rect clipBounds) {
            ViewCompat.setClipBounds(view, clipBounds);
        }
    };

    /**
     * Saves the view's current alpha value apart from the transition alpha.
     */
    static void saveNonTransitionAlpha(View view) {
        // The saved value stays until clearNonTransitionAlpha is called for the same view.
        IMPL.saveNonTransitionAlpha(view);
    }

    /**
     * @return Returns the ViewOverlay object for the given view.
     */
    static ViewOverlayImpl getOverlay(View view) {
        // A new wrapper is created on every call and for every API level, unlike the IMPL-based
        // helpers. getWindowId does the same.
        return new ViewOverlayApi18(view);
    }

    /**
     * @return Returns the transition alpha of the given view.
     */
    static float getTransitionAlpha(View view) {
        return IMPL.getTransitionAlpha(view);
    }

    /**
     * @return Returns the WindowId object for the given view.
     */
    static WindowIdImpl getWindowId(View view) {
        return new WindowIdApi18(view);
    }

    /**
     * Clears the alpha value saved by {@link #saveNonTransitionAlpha(View)}.
     */
    static void clearNonTransitionAlpha(View view) {
        IMPL.clearNonTransitionAlpha(view);
    }

    /**
     * This method sets the left, top, right, and bottom bounds of the view.
     */
    static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    /**
     * This method sets the transitionAlpha property.
     */
    static void setTransitionAlpha(View view, float alpha) {
        IMPL.setTransitionAlpha(view, alpha);
    }

    /**
     * This method sets the visibility of the View during transitions.
     */
    static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }

    /**
     * Transforms the matrix from the view's local coordinates to global coordinates.
     */
    static void transformMatrixToGlobal(View view, Matrix matrix) {
        IMPL.transformMatrixToGlobal(view, matrix);
    }

    /**
     * Transforms the matrix from global coordinates to the view's local coordinates.
     */
    static void transformMatrixToLocal(View view, Matrix matrix) {
        IMPL.transformMatrixToLocal(view, matrix);
    }

}
