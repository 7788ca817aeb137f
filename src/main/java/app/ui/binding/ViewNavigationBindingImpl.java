/*
 * Wires the previous and next image buttons of a page navigation view to a NavigationViewModel.
 * Two ClickCallback objects, with source ids 1 and 2, are attached to the buttons on the initial
 * bind and lead to onClickCallback, which reads the current view model at click time and calls its
 * move with -1 or 1. The dots layout is mapped but gets no bound values here, and setViewModel
 * only marks bit 0 and requests a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickCallback;

import com.dalverix.usadiscountclub.R;

import navigation.NavigationViewModel;

public class ViewNavigationBindingImpl extends ViewNavigationBinding implements ClickCallback.Listener {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: view model, bit 1: initial bind
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Maps the nav_dots view id to slot 3 so mapBindings places the dots layout there.
        sViewsWithIds.put(R.id.nav_dots, 3);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public ViewNavigationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ViewNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the previous button, slot 2 the next button and slot 3 the dots layout.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (ImageButton) bindings[2], (LinearLayout) bindings[3]);
        this.mDirtyFlags = -1L;
        this.nextButton.setTag(null);
        this.previousButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Both callbacks exist before invalidateAll so that the initial bind can attach them.
        this.mCallback2 = new ClickCallback(this, 2);
        this.mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR id 1 is viewModel, the id the setter's notifyPropertyChanged uses.
        if (1 == variableId) {
            setViewModel((NavigationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NavigationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Mask 2 is the initial-bind bit alone; a view model change sets bit 0 and touches no
        // view, since the callbacks look up mViewModel when clicked.
        if ((dirtyFlags & 2) != 0) {
            this.previousButton.setOnClickListener(this.mCallback1);
            this.nextButton.setOnClickListener(this.mCallback2);
        }
    }

    // Source 1 (previous button) moves back one page, source 2 (next button) moves forward.
    @Override
    public final void onClickCallback(int sourceId, View callbackArg) {
        NavigationViewModel viewModel;
        Integer direction;
        // A source id other than 1 or 2, or a click with no view model set, does nothing.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            viewModel = this.mViewModel;
            if (viewModel == null) {
                return;
            }
            direction = 1;
        } else {
            viewModel = this.mViewModel;
            if (viewModel == null) {
                return;
            }
            direction = -1;
        }
        viewModel.move(direction);
    }
}
