/*
 * Inflates its binding into itself at construction, builds a row of dot ImageViews in
 * setPageCount, and keeps the dot of currentPage selected through markCurrentPage. currentPage is
 * the shared state: setCurrentPage changes it and re-marks the dots, and each dot's click listener
 * reads it at click time to compute a relative step. The view model is only handed to the binding.
 */
package com.dalverix.typerks.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.binding.ViewNavigationBinding;

import com.dalverix.usadiscountclub.R;

import kotlin.jvm.functions.Function1;

import navigation.NavigationViewModel;

/**
 * Page dots between a previous and a next button. The buttons move the view model; a tapped dot
 * hands the move listener the step from the current page to its own.
 */
public final class NavigationView extends FrameLayout {
    private final ViewNavigationBinding binding;
    /**
     * 1-based. The default of 1 marks the first dot once dots exist.
     */
    private int currentPage = 1;
    /**
     * Null until set. Dot taps do nothing while it is null.
     */
    private Function1<Object, ?> onMoveListener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout as this FrameLayout's child.
        binding = ViewNavigationBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /** One dot per page. */
    public void setPageCount(int pageCount) {
        LinearLayout dots = binding.dotsLayout;
        // Clears the old dots so repeated calls don't stack them. A count of zero or less leaves
        // no dots.
        dots.removeAllViews();
        // 4 dp converted to pixels. For example, density 2.0 gives 8 px on each side of a dot.
        int margin = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            // Fixed per dot, while currentPage is read at tap time. Tapping dot 4 while on page 2
            // sends +2, and tapping the current page's dot sends 0.
            final int page = i + 1;
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.nav_dot);
            dot.setOnClickListener(v -> {
                if (onMoveListener != null) {
                    onMoveListener.invoke(page - currentPage);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            dots.addView(dot, params);
        }
        // Applies the stored page to the freshly built dots, so setting the page before the count
        // still marks the right dot.
        markCurrentPage();
    }

    /** Marks the dot of the given 1-based page. */
    public void setCurrentPage(int currentPage) {
        // No range check: a page outside 1..count leaves no dot selected.
        this.currentPage = currentPage;
        markCurrentPage();
    }

    public void setOnMoveListener(Function1<Object, ?> onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public void setViewModel(NavigationViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    private void markCurrentPage() {
        LinearLayout dots = binding.dotsLayout;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Exactly one dot is selected when currentPage is within range. Dot index i stands for
            // page i + 1.
            dots.getChildAt(i).setSelected(i + 1 == currentPage);
        }
    }
}
