/*
 * Overlay operations the transition code uses, kept apart from the platform class.
 */
package transition;

import android.graphics.drawable.Drawable;

interface ViewOverlayImpl {
    void add(Drawable drawable);

    void clear();

    void remove(Drawable drawable);
}
