/*
 * Adds the hidden visibility setter on top of the API 22 behaviour. A platform without it falls
 * back to the inherited plain setVisibility.
 */
package transition;

import android.view.View;

/**
 * API 23: View's hidden setTransitionVisibility changes the visibility without a new layout.
 */
class ViewUtilsApi23 extends ViewUtilsApi22 {
    @Override
    public void setTransitionVisibility(View view, int visibility) {
        if (!invokeHidden(view, "setTransitionVisibility", new Class<?>[]{int.class}, visibility)) {
            super.setTransitionVisibility(view, visibility);
        }
    }
}
