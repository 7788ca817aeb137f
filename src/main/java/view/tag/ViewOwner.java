package view.tag;

import androidx.lifecycle.t_2;

/**
 * Type that is the owner of given view.
 */
public interface ViewOwner extends t_2 {
    /**
     * Returns the store of the view owner.
     *
     * @return Store instance.
     */
    public abstract ViewStore store();
}
