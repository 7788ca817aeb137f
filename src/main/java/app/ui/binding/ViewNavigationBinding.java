/*
 * Abstract binding for the view_navigation layout, exposing previous and next image buttons and a
 * dots LinearLayout, and holding the bindable NavigationViewModel that the subclass sets through
 * setViewModel. inflate builds the concrete subclass through ViewDataBinding.inflateInternal; the
 * three-argument form supplies the default DataBindingUtil component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalverix.usadiscountclub.R;

import navigation.NavigationViewModel;

public abstract class ViewNavigationBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout dotsLayout;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageButton previousButton;
    @Bindable
    protected NavigationViewModel mViewModel;

    public abstract void setViewModel(NavigationViewModel navigationViewModel);

    /**
     * Views arrive in previous, next, dots order, which the subclass fills from binding slots 1, 2
     * and 3.
     */
    protected ViewNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton previousButton, ImageButton nextButton, LinearLayout dotsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.dotsLayout = dotsLayout;
    }

    @NonNull
    public static ViewNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through, so with a non-null root and true the inflated view is
        // added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewNavigationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_navigation, root, attachToRoot, component);
    }
}
