/*
 * The direction is untyped, so implementations must cast it themselves.
 */
package navigation;

/**
 * What NavigationView moves: the direction is the step, e.g. -1 or 1; returns whether it moved.
 */
public interface NavigationViewModel {
    boolean move(Object direction);
}
