/*
 * Abstract binding for the page_tutorial layout, exposing an image view and title, subtitle and
 * body text views, plus the bindable TutorialPageItem that the subclass stores through
 * setViewModel. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, which returns the concrete subclass; the three-argument form
 * uses the default DataBindingUtil component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalverix.usadiscountclub.R;

import tutorial.TutorialPageItem;

public abstract class PageTutorialBinding extends ViewDataBinding {
    @NonNull
    public final TextView bodyView;
    @NonNull
    public final ImageView imageView;
    @Bindable
    protected TutorialPageItem mViewModel;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    public abstract void setViewModel(TutorialPageItem tutorialPageItem);

    /**
     * Views arrive in image, title, subtitle, body order, which differs from the field declaration
     * order; the subclass supplies them by their slot in the mapped bindings array.
     */
    protected PageTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView titleView, TextView subtitleView, TextView bodyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyView = bodyView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static PageTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through unchanged, so with a parent and true the inflated page is
        // added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PageTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PageTutorialBinding) ViewDataBinding.inflateInternal(inflater, R.layout.page_tutorial, root, attachToRoot, component);
    }
}
