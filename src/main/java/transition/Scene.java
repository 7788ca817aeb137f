/*
 * Scenes record themselves per root in one static map. enter marks this scene as its root's
 * current scene. exit runs the exit action only while this scene is still current, so a scene that
 * another one replaced exits without running anything.
 */
package transition;

import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * A state of a scene root; entering it makes it that root's current scene.
 */
public class Scene {
    /**
     * Static and shared by all scenes. Weak keys let a root's entry go once the root is otherwise
     * unreachable.
     */
    private static final WeakHashMap<ViewGroup, Scene> currentScenes = new WeakHashMap<>();
    private final ViewGroup sceneRoot;
    private Runnable exitAction;

    public Scene(ViewGroup sceneRoot) {
        this.sceneRoot = sceneRoot;
    }

    public void setExitAction(Runnable action) {
        exitAction = action;
    }

    public void enter() {
        setCurrentScene(sceneRoot, this);
    }

    /**
     * Runs the exit action if this is the current scene of its root.
     */
    public void exit() {
        // exit leaves the map entry in place, so calling exit twice runs the action twice.
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }

    static void setCurrentScene(ViewGroup sceneRoot, Scene scene) {
        currentScenes.put(sceneRoot, scene);
    }

    static Scene getCurrentScene(ViewGroup sceneRoot) {
        return currentScenes.get(sceneRoot);
    }
}
