/*
 * Binds a TutorialViewModel to the tutorial screen's pager, pager dots and next and skip buttons.
 * The view model's pageIndex and tutorials LiveData are observed through local field slots 0 and
 * 1; their changes, setViewModel and invalidateAll each set bits of mDirtyFlags under the object
 * lock and schedule a rebind. executeBindings takes and clears the bits, derives page count,
 * current page, last-page visibility and button URLs, and pushes only the values whose inputs
 * changed. Dot moves return through onOneArgCallback to the view model's move.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.ButtonUrls;
import app.ui.callback.OneArgCallback;

import com.dalverix.typerks.models.TutorialPage;
import com.dalverix.typerks.navigation.NavigationView;

import kotlin.jvm.functions.Function1;

import java.util.List;

import navigation.NavigationBindingAdapters;

import tutorial.TutorialConfig;
import tutorial.TutorialViewModel;
import tutorial.ViewPagerKt;

public class TutorialBindingImpl extends TutorialBinding implements OneArgCallback.Listener {
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final Function1 mCallback2;
    // bit 0: pageIndex, bit 1: tutorials, bit 2: view model, bit 3: initial bind
    private long mDirtyFlags;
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
            // Sets only bit 3, which every mask tested in executeBindings contains, so the next
            // bind refreshes all views and attaches the dots listener.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    public TutorialBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private TutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved, 0 for the page index LiveData and 1 for the
        // tutorials LiveData.
        super(bindingComponent, root, 2, (Button) bindings[4], (NavigationView) bindings[3], (ViewPager2) bindings[1], (Button) bindings[2]);
        this.mDirtyFlags = -1L;
        this.nextButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pagerDots.setTag(null);
        this.pager.setTag(null);
        this.skipButton.setTag(null);
        setRootTag(root);
        this.mCallback2 = new OneArgCallback(this, 1);
        invalidateAll();
    }

    /**
     * Only fieldId 0 marks bit 0; any other id is reported as no change.
     */
    private boolean onChangeViewModelPageIndex(MutableLiveData<Integer> viewModelPageIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelTutorials(MutableLiveData<TutorialConfig> viewModelTutorials, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot 0 goes to the page index handler, slot 1 to the tutorials handler, and any other
        // slot reports no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeViewModelTutorials((MutableLiveData) variable, fieldId);
        }
        return onChangeViewModelPageIndex((MutableLiveData) variable, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR id 1 is viewModel, the id the setter's notifyPropertyChanged uses.
        if (1 == variableId) {
            setViewModel((TutorialViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TutorialViewModel viewModel) {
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
        TutorialViewModel viewModel = this.mViewModel;
        long viewModelFlags = dirtyFlags & 15;
        int navPagerDotsPageIndex;
        String createAccountUrl;
        int pageItemsSize;
        String signInUrl;
        int nextButtonVisibility;
        int pagerDotsVisibility;
        int navPagerDotsCurrentPage;
        if (viewModelFlags != 0) {
            LiveData pageIndex;
            LiveData tutorials;
            if (viewModel != null) {
                pageIndex = viewModel.getPageIndex();
                tutorials = viewModel.getTutorials();
            } else {
                pageIndex = null;
                tutorials = null;
            }
            // Registration runs on every pass, so a replaced or null view model moves observation
            // off the old LiveData.
            updateLiveDataRegistration(0, pageIndex);
            updateLiveDataRegistration(1, tutorials);
            Integer pageIndexValue = pageIndex != null ? (Integer) pageIndex.getValue() : null;
            TutorialConfig tutorialsValue = tutorials != null ? (TutorialConfig) tutorials.getValue() : null;
            // A missing view model or unset page index unboxes to 0.
            navPagerDotsPageIndex = ViewDataBinding.safeUnbox(pageIndexValue);
            List<TutorialPage> pageItems = tutorialsValue != null ? tutorialsValue.getPages() : null;
            // Mask 13 covers page index, view model and initial bind. The dots count from one, so
            // page index 2 becomes current page 3.
            if ((dirtyFlags & 13) != 0) {
                navPagerDotsCurrentPage = navPagerDotsPageIndex + 1;
            } else {
                navPagerDotsCurrentPage = 0;
            }
            pageItemsSize = pageItems != null ? pageItems.size() : 0;
            // With four pages, index 3 is the last page; with no pages the size is 0, so only an
            // index of -1 would match.
            boolean isLastPage = navPagerDotsPageIndex == pageItemsSize - 1;
            if (viewModelFlags != 0) {
                if (isLastPage) {
                    dirtyFlags |= 32 | 128;
                } else {
                    dirtyFlags |= 16 | 64;
                }
            }
            // On the last page the next button is VISIBLE and the dots INVISIBLE; on other pages it
            // is the reverse.
            if (isLastPage) {
                nextButtonVisibility = View.VISIBLE;
            } else {
                nextButtonVisibility = View.INVISIBLE;
            }
            if (isLastPage) {
                pagerDotsVisibility = View.INVISIBLE;
            } else {
                pagerDotsVisibility = View.VISIBLE;
            }
            // Mask 14 covers tutorials, view model and initial bind; the URLs are read only then.
            if ((dirtyFlags & 14) != 0) {
                if (tutorialsValue != null) {
                    createAccountUrl = tutorialsValue.getCreateAccountUrl();
                    signInUrl = tutorialsValue.getSignInUrl();
                } else {
                    createAccountUrl = null;
                    signInUrl = null;
                }
            } else {
                createAccountUrl = null;
                signInUrl = null;
            }
        } else {
            // These defaults are never applied, since each block below tests a subset of the same
            // four bits that were all clear.
            pagerDotsVisibility = 0;
            createAccountUrl = null;
            pageItemsSize = 0;
            signInUrl = null;
            nextButtonVisibility = 0;
            navPagerDotsCurrentPage = 0;
            navPagerDotsPageIndex = 0;
        }
        if ((dirtyFlags & 15) != 0) {
            this.nextButton.setVisibility(nextButtonVisibility);
            this.pagerDots.setVisibility(pagerDotsVisibility);
        }
        if ((dirtyFlags & 14) != 0) {
            // The next button gets the create-account URL and the skip button the sign-in URL; the
            // dot count follows the page list size.
            ButtonUrls.setUrl(this.nextButton, createAccountUrl, true);
            NavigationBindingAdapters.setPageCount(this.pagerDots, pageItemsSize);
            ButtonUrls.setUrl(this.skipButton, signInUrl, true);
        }
        if ((dirtyFlags & 13) != 0) {
            NavigationBindingAdapters.setCurrentPage(this.pagerDots, navPagerDotsCurrentPage);
            // Dots and pager both follow the page index, the dots one-based and the pager
            // zero-based.
            ViewPagerKt.setCurrentPage(this.pager, navPagerDotsPageIndex);
        }
        if ((dirtyFlags & 8) != 0) {
            // Attached only on the initial bind; the callback reads mViewModel when invoked, so
            // later view model changes need no rebinding.
            NavigationBindingAdapters.setOnMoveListener(this.pagerDots, this.mCallback2);
        }
        if ((dirtyFlags & 12) != 0) {
            // Mask 12 covers view model and initial bind.
            NavigationBindingAdapters.setViewModel(this.pagerDots, viewModel);
        }
    }

    @Override
    public final Object onOneArgCallback(int sourceId, Object callbackArg) {
        TutorialViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            return viewModel.move(callbackArg);
        }
        return false;
    }
}
