/*
 * Moves a ViewPager2 to the given page position, animating the change with a smooth scroll.
 */
package tutorial;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerKt {
    public static final void setCurrentPage(ViewPager2 viewPager, int position) {
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        viewPager.setCurrentItem(position, true);
    }
}
