package tutorial;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.p0_2;

import navigation.NavigationViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialViewModel extends p0_2 implements NavigationViewModel {
    private final a0_2<TutorialConfig> tutorials = new a0_2<>();
    /**
     * The index starts at the first page, 0.
     */
    private final a0_2<Integer> pageIndex = new a0_2<>(Integer.valueOf(0));

    // Moves the page index by the given step if the target page exists.
    @Override
    public boolean move(Object direction) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        // direction must be an Integer; any other type throws ClassCastException.
        int step = (Integer)direction;
        Integer current = this.pageIndex.e();
        // Nothing moves while either the index or the config is null.
        if (current == null) {
            return false;
        } else {
            int currentIndex = current.intValue();
            TutorialConfig tutorial = this.tutorials.e();
            if (tutorial == null) {
                return false;
            } else {
                int newIndex = currentIndex + step;
                int pageSize = tutorial.getPages().size();
                // Only targets in 0..pages-1 are accepted; e.g. at index 2 of 3 pages, step 1
                // gives 3 and is refused.
                if (newIndex >= 0 && newIndex < pageSize) {
                    Integer it = this.pageIndex.e();
                    if (it != null) {
                        this.pageIndex.j(it.intValue() + step);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public final a0_2<Integer> getPageIndex() {
        return this.pageIndex;
    }

    public final a0_2<TutorialConfig> getTutorials() {
        return this.tutorials;
    }
}
