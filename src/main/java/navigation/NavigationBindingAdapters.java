/*
 * Static setters that forward each attribute to NavigationView's method of the same name, with no
 * checks or conversion. Calling setPageCount and setCurrentPage in either order marks the same
 * dot, since both re-mark the dots.
 */
package navigation;

import com.dalverix.typerks.navigation.NavigationView;

import kotlin.jvm.functions.Function1;

/**
 * Binding adapters of NavigationView's attributes; the current page is 1-based.
 */
public final class NavigationBindingAdapters {
    public static final void setPageCount(NavigationView view, int pageCount) {
        view.setPageCount(pageCount);
    }

    public static final void setCurrentPage(NavigationView view, int currentPage) {
        view.setCurrentPage(currentPage);
    }

    public static final void setOnMoveListener(NavigationView view, Function1<Object, ?> listener) {
        view.setOnMoveListener(listener);
    }

    public static final void setViewModel(NavigationView view, NavigationViewModel viewModel) {
        view.setViewModel(viewModel);
    }
}
