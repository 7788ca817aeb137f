/*
 * Supplies RecyclerView pages for a tutorial, one per TutorialPage in the list given at
 * construction. onCreateViewHolder inflates a PageTutorialBinding for each holder, and
 * onBindViewHolder wraps the page at the bound position in a TutorialPageItem as the binding's
 * view model. It then applies fonts from the app's assets to the body, title and subtitle text
 * views.
 */
package tutorial;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PageTutorialBinding;

import com.dalverix.typerks.models.TutorialPage;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.PageViewHolder> {
    /**
     * Kept by reference, so the item count and the bound pages follow whatever the caller's list
     * holds.
     */
    private final List<TutorialPage> pages;

    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        private PageTutorialBinding binding;

        public PageViewHolder(PageTutorialBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final PageTutorialBinding getBinding() {
            return this.binding;
        }
    }

    public TutorialAdapter(List<TutorialPage> tutorialPages) {
        super();
        Intrinsics.checkNotNullParameter(tutorialPages, "tutorialPages");
        this.pages = tutorialPages;
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }

    @Override
    public void onBindViewHolder(TutorialAdapter.PageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TutorialPage page = this.pages.get(position);
        holder.getBinding().setViewModel(new TutorialPageItem(page));
        // Typefaces are loaded from assets on every bind; the body gets the DemiBold face while
        // the title and subtitle share the Regular one.
        AssetManager assets = holder.itemView.getContext().getAssets();
        holder.getBinding().bodyView.setTypeface(Typeface.createFromAsset(assets, "fonts/Bozon-DemiBold.otf"));
        holder.getBinding().titleView.setTypeface(Typeface.createFromAsset(assets, "fonts/Bozon-Regular.otf"));
        holder.getBinding().subtitleView.setTypeface(Typeface.createFromAsset(assets, "fonts/Bozon-Regular.otf"));
    }

    @Override
    public TutorialAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        PageTutorialBinding result = PageTutorialBinding.inflate(LayoutInflater.from(context), parent, false);
        Intrinsics.checkNotNullExpressionValue(result, "inflate(\n               \u2026      false\n            )");

        return new TutorialAdapter.PageViewHolder(result);

    }
}
