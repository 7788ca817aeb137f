/*
 * Wraps one TutorialPage as a view model for a tutorial page layout. It copies the disclaimer,
 * heading and description at construction and resolves the background and foreground images from
 * drawable resource names only when asked.
 */
package tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.dalverix.typerks.models.TutorialPage;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialPageItem {
    private final TutorialPage page;
    private final String disclaimer;
    private final String heading;
    private final String description;

    public TutorialPageItem(TutorialPage page) {
        Intrinsics.checkNotNullParameter(page, "page");
        this.page = page;
        this.disclaimer = page.getDisclaimer();
        this.heading = page.getHeading();
        this.description = page.getDescription();
    }

    // Looks up the page's background drawable by its resource name.
    public final Drawable loadImage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getIdentifier searches this app's package under the drawable type; an unknown name
        // yields 0, for which ResourcesCompat.getDrawable throws Resources.NotFoundException.
        return ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(this.page.getBackground(), "drawable", context.getPackageName()), context.getTheme());
    }

    // Looks up the page's foreground drawable by its resource name.
    public final Drawable loadImageAlt(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Same lookup as loadImage but for the foreground name; the context's theme is passed so
        // themed attributes inside the drawable resolve.
        return ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(this.page.getForeground(), "drawable", context.getPackageName()), context.getTheme());
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDisclaimer() {
        return this.disclaimer;
    }

    public final String getHeading() {
        return this.heading;
    }
}
