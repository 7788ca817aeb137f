/*
 * Overrides only the bounds setter. One hidden call sets all four edges together, avoiding the
 * inverted intermediate states of four separate setters, and a missing method falls back to them.
 */
package transition;

import android.view.View;

/**
 * API 22: View's hidden setLeftTopRightBottom sets the four bounds at once.
 */
class ViewUtilsApi22 extends ViewUtilsApi19 {
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (!invokeHidden(view, "setLeftTopRightBottom", new Class<?>[]{int.class, int.class, int.class, int.class},
                left, top, right, bottom)) {
            super.setLeftTopRightBottom(view, left, top, right, bottom);
        }
    }
}
