/*
 * Keeps the tutorial configuration and the current page index as LiveData, with the index starting
 * at 0. Navigation steps through pages with move, which refuses any step that would leave the page
 * range.
 */
package tutorial;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import navigation.NavigationViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialViewModel extends ViewModel implements NavigationViewModel {
    private final MutableLiveData<TutorialConfig> tutorials = new MutableLiveData<>();
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>(Integer.valueOf(0));

    // Moves the page index by the given step if the target page exists.
    @Override
    public boolean move(Object direction) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        // direction must be an Integer step; any other type makes this cast throw
        // ClassCastException.
        int step = (Integer)direction;
        Integer current = this.pageIndex.getValue();
        if (current == null) {
            return false;
        } else {
            int currentIndex = current.intValue();
            TutorialConfig tutorial = this.tutorials.getValue();
            if (tutorial == null) {
                return false;
            } else {
                int newIndex = currentIndex + step;
                int pageSize = tutorial.getPages().size();
                // Example: with 3 pages at index 2, step 1 gives 3 and is rejected, while step -1
                // gives 1 and is accepted.
                if (newIndex >= 0 && newIndex < pageSize) {
                    Integer it = this.pageIndex.getValue();
                    if (it != null) {
                        // postValue applies the new index later on the main thread, so a second
                        // move before it lands still reads the old index.
                        this.pageIndex.postValue(it.intValue() + step);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public final MutableLiveData<Integer> getPageIndex() {
        return this.pageIndex;
    }

    public final MutableLiveData<TutorialConfig> getTutorials() {
        return this.tutorials;
    }
}
