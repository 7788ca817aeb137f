/*
 * Tests the transition package on a plain activity whose FrameLayout root holds one 50 by 50
 * child. The first test begins a delayed transition, moves the child through its left margin, and
 * records the child's left edge and the root's running-transition count on each frame. It then
 * checks that drawing starts at the old position, passes through positions in between, and ends at
 * the new bounds with nothing left running. The second test checks that removing the root before
 * it is drawn ends the transition and clears the root from pendingViews.
 */
package transition

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// A plain Application: the transitions need none of the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransitionManagerTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and views.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity)
    private val child = View(activity)

    @Before
    fun layOut() {
        root.addView(child, FrameLayout.LayoutParams(50, 50))
        activity.setContentView(root)
        // After this idle the child is laid out at left 0, top 0, right 50 and bottom 50, which is
        // the starting state that both tests rely on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun movesARelaidOutChildToItsNewBoundsAndDropsTheTransitionWhenItEnds() {
        // Passes null instead of supplying a transition object.
        TransitionManager.beginDelayedTransition(root, null)
        // Runs after the transition's own pre-draw listener: what each frame shows.
        val frames = mutableListOf<Pair<Int, Int>>()
        root.viewTreeObserver.addOnPreDrawListener {
            // Counts 0 when the root has no entry in the running map.
            frames += child.left to (TransitionManager.getRunningTransitions()[root]?.size ?: 0)
            true
        }
        (child.layoutParams as FrameLayout.LayoutParams).leftMargin = 100
        // The next layout puts the child at left 100.
        child.requestLayout()
        // One second of fake time is enough for the animation to run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Laid out at 100 at once, it is drawn from its old place, through between, while running.
        assertEquals(0 to 1, frames.first())
        assertTrue(frames.any { it.first in 1..99 && it.second == 1 })
        // Right is 150 because the left edge of 100 plus the width of 50 gives 150.
        assertEquals(listOf(100, 0, 150, 50), listOf(child.left, child.top, child.right, child.bottom))
        // The map is weakly held: once nothing runs it may be gone.
        assertTrue(TransitionManager.getRunningTransitions()[root].isNullOrEmpty())
    }

    @Test
    fun endsTheTransitionWhenTheRootDetachesBeforeItIsDrawn() {
        var ended = false
        // The listener only records that the end was reported.
        val transition = AutoTransition().addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                ended = true
            }
        })
        TransitionManager.beginDelayedTransition(root, transition)
        (root.parent as ViewGroup).removeView(root)

        // The end is reported during removeView itself, with no looper idle needed.
        assertTrue(ended)
        assertFalse(TransitionManager.pendingViews.contains(root))
    }
}
