/*
 * Abstract binding for the activity_tutorial layout, exposing next and skip buttons, a ViewPager2
 * and a NavigationView of pager dots, plus the bindable TutorialViewModel that the subclass stores
 * through setViewModel and getViewModel returns. The inflate methods build the concrete binding
 * through ViewDataBinding.inflateInternal, the one-argument form using the default DataBindingUtil
 * component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalverix.typerks.navigation.NavigationView;
import com.dalverix.usadiscountclub.R;

import tutorial.TutorialViewModel;

public abstract class TutorialBinding extends ViewDataBinding {
    @Bindable
    protected TutorialViewModel mViewModel;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final NavigationView pagerDots;
    @NonNull
    public final Button skipButton;

    public abstract void setViewModel(TutorialViewModel viewModel);

    @Nullable
    public TutorialViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Views arrive as next button, dots, pager and skip button; the subclass passes them from
     * binding slots 4, 3, 1 and 2.
     */
    protected TutorialBinding(Object _bindingComponent, View _root, int _localFieldCount, Button nextButton, NavigationView pagerDots, ViewPager2 pager, Button skipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.pagerDots = pagerDots;
        this.pager = pager;
        this.skipButton = skipButton;
    }

    @NonNull
    public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and attachToRoot false, so the returned binding's root is not
        // attached to any view group.
        return (TutorialBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, null, false, component);
    }
}
