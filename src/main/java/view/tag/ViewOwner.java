package view.tag;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Type that is the owner of given view.
 */
public interface ViewOwner extends LifecycleOwner {
    /**
     * Returns the store of the view owner.
     *
     * @return Store instance.
     */
    public abstract SavedStateRegistry store();
}
