/*
 * Concrete binding for one tutorial page that copies a TutorialPageItem's image, alternate image,
 * heading, disclaimer and description into five mapped views. setViewModel and invalidateAll set
 * bits in mDirtyFlags under the object lock and request a rebind; executeBindings later takes and
 * clears those bits and, when bit 0 or bit 1 is set, reads the item and pushes its values. A null
 * item sets every one of the five views to null.
 */
package app.ui.binding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tutorial.TutorialPageItem;

public class PageTutorialBindingImpl extends PageTutorialBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: view model, bit 1: initial bind
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1; the bind test uses mask 3, so the next bind refreshes all five
            // views even with no item set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public PageTutorialBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root layout, 1 the image, 2 the alternate image, 3 the subtitle, 4
        // the body and 5 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PageTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.bodyView.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered, the local field count being 0, so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR id 1 is viewModel, the id the setter's notifyPropertyChanged uses.
        if (1 == variableId) {
            setViewModel((TutorialPageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TutorialPageItem viewModel) {
        // Bit 0 is set under the lock before the rebind request, so an already scheduled bind
        // still sees the new item.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Drawable imageAlt;
        String heading;
        String disclaimer;
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one synchronized step means a change made while views are
            // being set marks a fresh pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TutorialPageItem viewModel = this.mViewModel;
        String description = null;
        Drawable image = null;
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                // Drawables are loaded with the root view's context on each pass where the item or
                // a full refresh is pending.
                image = viewModel.loadImage(getRoot().getContext());
                imageAlt = viewModel.loadImageAlt(getRoot().getContext());
                heading = viewModel.getHeading();
                disclaimer = viewModel.getDisclaimer();
                description = viewModel.getDescription();
            } else {
                imageAlt = null;
                heading = null;
                disclaimer = null;
            }
        } else {
            imageAlt = null;
            heading = null;
            disclaimer = null;
        }
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageView, image);
            TextViewBindingAdapter.setText(this.titleView, heading);
            TextViewBindingAdapter.setText(this.subtitleView, disclaimer);
            TextViewBindingAdapter.setText(this.bodyView, description);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, imageAlt);
        }
    }
}
