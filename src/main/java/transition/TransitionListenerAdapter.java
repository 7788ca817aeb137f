/*
 * Base class whose callback does nothing. Subclasses override onTransitionEnd.
 */
package transition;

/**
 * Listens to a transition; override what is needed.
 */
public class TransitionListenerAdapter {
    public void onTransitionEnd(Transition transition) {
    }
}
