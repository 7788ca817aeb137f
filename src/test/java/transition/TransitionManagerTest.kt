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
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity)
    private val child = View(activity)

    @Before
    fun layOut() {
        root.addView(child, FrameLayout.LayoutParams(50, 50))
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun movesARelaidOutChildToItsNewBoundsAndDropsTheTransitionWhenItEnds() {
        println("DBG laidOut=" + androidx.core.view.ViewCompat.isLaidOut(root) + " pending=" + TransitionManager.pendingViews.size)
        TransitionManager.beginDelayedTransition(root, null)
        println("DBG pending=" + TransitionManager.pendingViews.size)
        (child.layoutParams as FrameLayout.LayoutParams).leftMargin = 100
        child.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        println("DBG after idle pending=" + TransitionManager.pendingViews.size + " running=" + TransitionManager.getRunningTransitions()[root] + " left=" + child.left)
        // Laid out at 100, but the animation starts from the old bounds.
        assertEquals(0, child.left)
        assertEquals(1, TransitionManager.getRunningTransitions()[root]!!.size)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(100, 0, 150, 50), listOf(child.left, child.top, child.right, child.bottom))
        assertTrue(TransitionManager.getRunningTransitions()[root]!!.isEmpty())
    }

    @Test
    fun endsTheTransitionWhenTheRootDetachesBeforeItIsDrawn() {
        var ended = false
        val transition = AutoTransition().addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                ended = true
            }
        })
        TransitionManager.beginDelayedTransition(root, transition)
        (root.parent as ViewGroup).removeView(root)

        assertTrue(ended)
        assertFalse(TransitionManager.pendingViews.contains(root))
    }
}
