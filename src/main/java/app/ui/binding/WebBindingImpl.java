/*
 * Binds a WebViewModel to a screen of an AccessWebView and a ProgressBar. The view model's url and
 * loading LiveData sit in local field slots 0 and 1; their changes, setViewModel and invalidateAll
 * set bits of mDirtyFlags under the object lock and request a rebind. executeBindings takes and
 * clears the bits, reloads the URL when bit 0, 2 or 3 is set, swaps the two views' visibility when
 * bit 1, 2 or 3 is set, and installs the page-load callback on the initial bind; that callback
 * reports back through onNoArgCallback.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.callback.NoArgCallback;

import com.dalverix.typerks.web.AccessWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import viewmodel.WebViewModel;

import webbridge.WebViewSetup;

public class WebBindingImpl extends WebBinding implements NoArgCallback.Listener {
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final Function0 mCallback1;
    // bit 0: url, bit 1: loading, bit 2: view model, bit 3: initial bind
    private long mDirtyFlags;
    @NonNull
    private final ProgressBar mboundView2;
    @NonNull
    private final ConstraintLayout mboundView0;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 3, which every mask in executeBindings contains, so the next bind
            // loads the URL, sets visibility and attaches the listener.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    public WebBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 observes the url LiveData and slot 1 the loading LiveData; bindings index 1 is
        // the web view and index 2 the progress bar.
        super(bindingComponent, root, 2, (AccessWebView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        this.mCallback1 = new NoArgCallback(this, 1);
        invalidateAll();
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> viewModelLoading, int fieldId) {
        // Only fieldId 0 sets bit 1; other ids report no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelUrl(MutableLiveData<String> viewModelUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot 0 goes to the url handler, slot 1 to the loading handler, and other slots report no
        // change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeViewModelLoading((MutableLiveData) variable, fieldId);
        }
        return onChangeViewModelUrl((MutableLiveData) variable, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is the viewModel variable, the id setViewModel notifies.
        if (1 == variableId) {
            setViewModel((WebViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WebViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WebViewModel viewModel = this.mViewModel;
        String pageUrlValue = null;
        // Both start at 0, the value of View.VISIBLE; they are applied only under mask 14, and on
        // those passes both are recomputed first.
        int mboundView2Visibility = 0;
        int webViewVisibility = 0;
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                LiveData pageUrl = null;
                if (viewModel != null) {
                    pageUrl = viewModel.getUrl();
                }
                // Runs on each url-relevant pass, so a new or null view model moves observation
                // off the old LiveData.
                updateLiveDataRegistration(0, pageUrl);
                if (pageUrl != null) {
                    pageUrlValue = (String) pageUrl.getValue();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                LiveData loading = null;
                if (viewModel != null) {
                    loading = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, loading);
                Boolean loadingValue = loading != null ? (Boolean) loading.getValue() : null;
                // A missing view model or unset loading value counts as not loading, so the web
                // view shows and the progress bar hides.
                boolean isLoading = ViewDataBinding.safeUnbox(loadingValue);
                if ((dirtyFlags & 14) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 32 | 128;
                    } else {
                        dirtyFlags |= 16 | 64;
                    }
                }
                // While loading, the progress bar is VISIBLE and the web view INVISIBLE, otherwise
                // the reverse; INVISIBLE keeps each view's layout space.
                if (isLoading) {
                    mboundView2Visibility = View.VISIBLE;
                } else {
                    mboundView2Visibility = View.INVISIBLE;
                }
                if (isLoading) {
                    webViewVisibility = View.INVISIBLE;
                } else {
                    webViewVisibility = View.VISIBLE;
                }
            }
        }
        if ((dirtyFlags & 14) != 0) {
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.webView.setVisibility(webViewVisibility);
        }
        if ((dirtyFlags & 8) != 0) {
            // Attached only on the initial bind; the callback reads mViewModel when it fires, so
            // it follows later view model changes.
            WebViewSetup.setPageLoadListener(this.webView, this.mCallback1);
        }
        if ((dirtyFlags & 13) != 0) {
            // Called whenever url, view model or initial bind is pending, with null when there is
            // no view model or no value.
            WebViewSetup.loadUrl(this.webView, pageUrlValue);
        }
    }

    @Override
    public final Unit onNoArgCallback(int sourceId) {
        WebViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.onPageLoaded();
        }
        return null;
    }
}
