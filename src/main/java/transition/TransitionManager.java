/*
 * Animates a ViewGroup from its layout at the time of the call to the layout it has at its next
 * draw. beginDelayedTransition clones the given or default transition, pauses transitions already
 * running on that root, calls setState with start true, and then registers one AttachDrawListener
 * as both a pre-draw and an attach-state listener. At the first pre-draw, the listener calls
 * setState with start false, records the clone in the per-thread running map, resumes the paused
 * transitions and plays the clone. If the root is detached first, it resumes them and ends the
 * clone instead. pendingViews is shared by all threads and marks roots that sit between these two
 * points.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * TransitionManager 管理 Transition(动画) 的执行，
 * 例如beginDelayedTransition(部分布局变化过度动画)。
 */
public class TransitionManager {
    /**
     * TransitionManager 默认使用的Transition (动画)
     */
    private static Transition defaultTransition = new AutoTransition();
    // ViewGroup (sceneRoot) -> 正在运行的 Transition (动画) 列表
    // 存放的就是每一个sceneRoot 中的过度动画，每个线程一份，用弱引用保存
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
            runningTransitions = new ThreadLocal<>();

    // 存放的是 已经调用 beginDelayedTransition、但过度动画还没有开始的 ViewGroup
    static ArrayList<ViewGroup> pendingViews = new ArrayList<>();


    /**
     * 在 sceneRoot 下一次绘制前开始执行过渡动画
     *
     * @param sceneRoot 要求动画化的场景根目录
     * @param transition 要运行的过渡，或null以使用默认的过渡
     */
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        // sceneRoot 不在 pendingViews 中(里面存放的是正等待动画开始的节点)
        if (!pendingViews.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            // 将该布局节点存放，表示正等待过度动画开始
            pendingViews.add(sceneRoot);
            // 默认动画和传入的动画都会复制一份再使用
            transition = (transition == null ? defaultTransition : transition).clone();
            // initTransition runs before control returns to the caller, so the start-state call
            // sees the hierarchy before any later changes; the matching end-state call waits for
            // the next pre-draw.
            initTransition(sceneRoot, transition);
            // This comes after initTransition, which reads the current scene and calls exit on it
            // before the scene is replaced with null here.
            Scene.setCurrentScene(sceneRoot, null /* scene */);
            // Registration comes last, so a root that is detached before drawing still has its
            // paused transitions resumed by the listener.
            addListeners(sceneRoot, transition);
        }
    }


    /**
     * 返回一个Map，键是存放动画的SceneRoot，值是该SceneRoot上正在执行的动画列表
     *
     * @return 当前线程的正在运行的过渡动画Map，不存在时新建
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // 当前线程保存的弱引用
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                TransitionManager.runningTransitions.get();
        // This is null on a thread's first call, before any map has been stored.
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> result = runningTransitions.get();
            // get() returns null once the map has been collected because nothing held it strongly,
            // for example when no onTransitionEnd listener from onPreDraw still captures it.
            if (result != null) {
                return result;
            }
        }

        // A fresh empty map replaces a missing or collected one, so any earlier running lists are
        // gone and initTransition finds nothing to pause.
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions = new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
        TransitionManager.runningTransitions.set(runningTransitions);
        // The caller gets the strong local reference, which keeps the new map alive while the
        // caller uses it.
        return transitions;
    }

    /**
     * 给 sceneRoot 添加监听，在预绘制时开始执行 transition
     * @param sceneRoot 视图根布局
     * @param transition 要执行的动画
     */
    private static void addListeners(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            AttachDrawListener listener = new AttachDrawListener(transition, sceneRoot);
            // 同一个监听同时作为附着状态监听和预绘制监听添加给 sceneRoot
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }
    /**
     * 暂停 sceneRoot 上正在运行的过渡动画，设置新动画的状态，并退出当前场景
     *
     * @param sceneRoot 将在此根目录下进行动画处理
     * @param transition 要运行的过渡动画，可以为空
     */
    private static void initTransition(ViewGroup sceneRoot, Transition transition) {
        // sceneRoot 上正在运行的过渡动画列表
        ArrayList<Transition> runningTransitionList = TransitionManager.getRunningTransitions().get(sceneRoot);
        // 不为空，并且包含过渡动画
        if (runningTransitionList != null && runningTransitionList.size() > 0) {
            // This pause is undone in onPreDraw, which resumes these same transitions after the
            // clone's end-state call, or in onViewDetachedFromWindow.
            for (Transition runningTransition : runningTransitionList) {
                // 暂停正在运行的Transitions动画
                runningTransition.pause(sceneRoot);
            }
        }
        if (transition != null) {
            transition.setState(sceneRoot, true /* start */);
        }
        Scene scene = Scene.getCurrentScene(sceneRoot);
        // This is null when no scene is set for this root, and then there is nothing to exit.
        if (scene != null) {
            // 退出当前场景
            scene.exit();
        }
    }


    /**
     * Each instance serves a single beginDelayedTransition call. Whichever callback fires first,
     * onPreDraw or onViewDetachedFromWindow, removes both registrations, so the other cannot act
     * on the same transition later.
     */
    private static class AttachDrawListener implements ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {
        // sceneRoot【视图根节点】 和 transition【要执行的过度动画】
        Transition transition;
        ViewGroup sceneRoot;

        AttachDrawListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        /**
         * Both removals are needed because the same object was registered twice, once per listener
         * type.
         */
        private void removeListeners() {
            // 移除预绘制监听和附着状态监听
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            // 只需要处理一次，移除两个Listener
            removeListeners();
            // 从等待集合中移除；不在其中说明已经处理过
            if(pendingViews.remove(sceneRoot)) {
                // 获取所有 sceneRoot 正在运行的动画
                final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                        getRunningTransitions();
                // Example: with A running, beginDelayedTransition(B) paused A. Here the list is
                // [A], the copy becomes [A], B is appended, only A is resumed and B plays. When B
                // ends, the list is [A] again.
                ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                // This stays null when nothing was running, so the resume loop below is skipped.
                ArrayList<Transition> previousRunningTransitions = null;
                // 动画列表为空，则为sceneRoot新建一个列表放进去
                if (currentTransitions == null) {
                    currentTransitions = new ArrayList<Transition>();
                    // The root's entry is created only here, at draw time, never in
                    // beginDelayedTransition.
                    runningTransitions.put(sceneRoot, currentTransitions);
                } else if (currentTransitions.size() > 0) {
                    // 复制一份之前正在运行的动画，稍后恢复它们
                    previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
                }
                // 添加本次要执行的过度动画
                currentTransitions.add(transition);
                // 动画结束时从列表中移除
                transition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // runningTransitions is the map captured from onPreDraw, and it stays
                        // strongly reachable until this listener removes itself.
                        ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                        currentTransitions.remove(transition);
                        // Unregistering keeps the listener from running again if the same
                        // transition ends again.
                        transition.removeListener(this);
                    }
                });
                // At this point the caller's layout changes are in place and the earlier
                // transitions are still paused.
                transition.setState(sceneRoot, false /* start */);
                // 恢复之前被暂停的动画
                if (previousRunningTransitions != null) {
                    // The copy was taken before the clone was appended, so the new transition is
                    // never resumed here.
                    for (Transition runningTransition : previousRunningTransitions) {
                        runningTransition.resume(sceneRoot);
                    }
                }
                // 开始过度动画
                transition.playTransition(sceneRoot);
            }
            // Returning true lets the current frame draw; returning false would cancel it.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Nothing to do
        }

        /**
         * A detach before any pre-draw means the clone was never added to the running list, so the
         * only cleanup is resuming the transitions initTransition paused, then ending the clone.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {

            // 移除预绘制监听和附着状态监听
            removeListeners();
            // 从等待集合中移除
            pendingViews.remove(sceneRoot);

            // 获取sceneRoot上正在运行的动画
            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            // 过渡动画集合不为空 + 含有动画
            if (runningTransitions != null && runningTransitions.size() > 0) {
                // 对每一个被暂停的动画进行resume
                for (Transition runningTransition : runningTransitions) {
                    // These are the transitions listed for this root, which are the ones
                    // initTransition paused.
                    runningTransition.resume(sceneRoot);
                }
            }
            // 结束本次的过渡动画
            transition.end(true);
        }
    }
}
