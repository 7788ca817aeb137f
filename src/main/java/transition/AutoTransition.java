package transition;

/**
 * The default transition: the children of the scene root move to their new bounds.
 */
public class AutoTransition extends Transition {
}
