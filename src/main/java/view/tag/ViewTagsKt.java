package view.tag;

import android.view.View;

import androidx.savedstate.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extensions for view tags.
 */
public final class ViewTagsKt {
    /**
     * Sets the given view owner as a tag of the view.
     *
     * @param viewOwner View owner to set.
     */
    public static final void setViewOwner(final View view, ViewOwner viewOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Stored under a keyed tag, so the view's plain tag stays free; a null owner is stored as
        // null.
        view.setTag(R.id.view_tree_saved_state_registry_owner, viewOwner);
    }
}
