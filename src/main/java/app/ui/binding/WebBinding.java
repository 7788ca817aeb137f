/*
 * Abstract binding for the activity_web layout, exposing an AccessWebView and the bindable
 * WebViewModel behind it; the subclass implements setViewModel and getViewModel returns the
 * current model or null. The inflate methods build the concrete binding through
 * ViewDataBinding.inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalverix.typerks.web.AccessWebView;
import com.dalverix.usadiscountclub.R;

import viewmodel.WebViewModel;

public abstract class WebBinding extends ViewDataBinding {
    @Bindable
    protected WebViewModel mViewModel;
    @NonNull
    public final AccessWebView webView;

    public abstract void setViewModel(WebViewModel viewModel);

    @Nullable
    public WebViewModel getViewModel() {
        return mViewModel;
    }

    protected WebBinding(Object _bindingComponent, View _root, int _localFieldCount, AccessWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    @NonNull
    public static WebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is unattached and
        // the caller must place it.
        return (WebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, null, false, component);
    }
}
