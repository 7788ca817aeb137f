/*
 * setState captures the bounds of a scene root's direct children twice, once before and once after
 * a change. playTransition then runs one 300 ms ValueAnimator per child whose bounds differ,
 * writing the interpolated bounds onto the view. animators holds the running ones; each removes
 * itself when it ends, and the last to go calls notifyEnd. pause, resume and end act on that list,
 * and clone gives a copy that shares no captured state.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * Animates the children of a scene root from the bounds captured at the start to those captured
 * at the end, and tells its listeners when it ends.
 */
public class Transition implements Cloneable {
    /**
     * Keyed by child View. Only views present in both maps are animated.
     */
    private ArrayMap<View, Rect> startBounds = new ArrayMap<>();
    private ArrayMap<View, Rect> endBounds = new ArrayMap<>();
    private ArrayList<Animator> animators = new ArrayList<>();
    private ArrayList<TransitionListenerAdapter> listeners = new ArrayList<>();

    public Transition addListener(TransitionListenerAdapter listener) {
        listeners.add(listener);
        return this;
    }

    public Transition removeListener(TransitionListenerAdapter listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Records the bounds of the children of sceneRoot as the start or the end state.
     */
    void setState(ViewGroup sceneRoot, boolean start) {
        // Clearing first drops views captured earlier that are no longer children.
        ArrayMap<View, Rect> bounds = start ? startBounds : endBounds;
        bounds.clear();
        for (int i = 0; i < sceneRoot.getChildCount(); i++) {
            View child = sceneRoot.getChildAt(i);
            bounds.put(child, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
    }

    /**
     * Animates each child whose bounds changed; ends at once when none did.
     */
    void playTransition(ViewGroup sceneRoot) {
        for (int i = 0; i < endBounds.size(); i++) {
            final View view = endBounds.keyAt(i);
            Rect start = startBounds.get(view);
            // Skips views that are new at the end, since they have no start bounds, and views
            // whose bounds did not change. Views gone by the end never show up, because the loop
            // walks endBounds.
            if (start == null || start.equals(endBounds.valueAt(i))) {
                continue;
            }
            // RectEvaluator interpolates each edge separately. For example, left 0 to 100 gives 50
            // at fraction 0.5.
            ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), start, endBounds.valueAt(i));
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                Rect bounds = (Rect) animation.getAnimatedValue();
                ViewUtils.setLeftTopRightBottom(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on every end, including one forced by end(), so the list empties as the
                    // animators finish.
                    animators.remove(animation);
                    if (animators.isEmpty()) {
                        notifyEnd();
                    }
                }
            });
            animators.add(animator);
        }
        // With nothing to animate, listeners hear of the end right away, before any animator
        // starts.
        if (animators.isEmpty()) {
            notifyEnd();
        }
        // Iterates a copy because an animator that ends at once removes itself from animators
        // inside the loop.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.start();
        }
    }

    void pause(View sceneRoot) {
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    void resume(View sceneRoot) {
        for (Animator animator : animators) {
            animator.resume();
        }
    }

    /**
     * Jumps the running animations to their end (or, with none running, just tells the
     * listeners); clearValues drops the captured bounds too.
     */
    void end(boolean clearValues) {
        if (clearValues) {
            startBounds.clear();
            endBounds.clear();
        }
        // With none running, end notifies directly. Otherwise each animator.end() fires
        // onAnimationEnd, and the last removal notifies.
        if (animators.isEmpty()) {
            notifyEnd();
        }
        // A copy, because each end() removes its animator from the list during the loop.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.end();
        }
    }

    private void notifyEnd() {
        // A copy, as listeners may remove themselves.
        for (TransitionListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    /**
     * The copy has its own captured bounds and animations, and starts with the same listeners.
     */
    @Override
    public Transition clone() {
        try {
            // super.clone copies fields shallowly, so each collection is replaced next to avoid
            // sharing it with the original.
            Transition clone = (Transition) super.clone();
            clone.startBounds = new ArrayMap<>();
            clone.endBounds = new ArrayMap<>();
            clone.animators = new ArrayList<>();
            // A new list with the same listeners, so adding or removing on the clone leaves the
            // original's list as it is.
            clone.listeners = new ArrayList<>(listeners);
            return clone;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
