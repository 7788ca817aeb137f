package transition;

/**
 * The window a view is attached to; equal when it is the same window.
 */
interface WindowIdImpl {
}
