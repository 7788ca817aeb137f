/*
 * Drives the tutorial screen under Robolectric, starting it with the same intent the main launch
 * produced, so the screen gets the sign-in and create-account URLs that the exit tests compare
 * against. Each action clicks a view by id and then settles the main looper, so pager scrolls, dot
 * updates and visibility changes have run before anything is asserted. The tests cover the first
 * page's texts and images, previous, next and dot navigation with its limits at both ends, a
 * register button that appears only on the last page, and the two exits, which each start the web
 * screen with their URL and finish the tutorial.
 */
package com.dalverix.typerks.tutorial

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalverix.typerks.JobsTestKit
import com.dalverix.typerks.activities.launchMain
import com.dalverix.typerks.web.activity.WebActivity
import com.dalverix.usadiscountclub.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    private lateinit var activity: TutorialActivity
    private lateinit var signInUrl: String
    private lateinit var createAccountUrl: String

    /** Opens the tutorial the way a first start does. */
    @Before
    fun openTheTutorialFromTheLauncher() {
        JobsTestKit.setUp()
        // The `!!` fails the setup at once if the launch started nothing. The URLs are read from
        // this intent, so the exit tests compare against exactly what the tutorial was given.
        val intent = launchMain().started!!
        signInUrl = intent.getStringExtra("signInUrl")!!
        createAccountUrl = intent.getStringExtra("createAccountUrl")!!
        // setup() runs create, start and resume, and visible() attaches the window, so clicks and
        // layout behave as they would on screen.
        activity = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().visible().get()
        settle()
    }

    /**
     * Half a second of fake time lets posted work and the pager's smooth scroll finish. Every
     * click and pager change is followed by this before state is read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Fails with a NullPointerException instead of returning null, so a missing id is reported at
     * the call that needed it.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /**
     * Read again on each access, so it reflects the pager after the latest settle.
     */
    private val page get() = view<ViewPager2>(R.id.pager).currentItem

    /**
     * single() throws if no dot or more than one dot is selected, so this also checks that exactly
     * one dot is marked.
     */
    private fun markedDot(): Int {
        val dots = view<LinearLayout>(R.id.nav_dots)
        return (0 until dots.childCount).single { dots.getChildAt(it).isSelected }
    }

    @Test
    fun thePagerShowsTheJsonPages() {
        assertEquals("Welcome to USA Discount Club", view<TextView>(R.id.title_view).text.toString())
        assertEquals("Members save on everyday purchases", view<TextView>(R.id.subtitle_view).text.toString())
        assertEquals("Save on meals, shopping and services at stores near you.", view<TextView>(R.id.body_view).text.toString())
        assertNotNull(view<ImageView>(R.id.image_view).drawable)
        assertNotNull(view<ImageView>(R.id.foreground_view).drawable)
    }

    @Test
    fun theDotsPreviousAndNextMoveThePagerAndStopAtTheEnds() {
        // Three pages and three dots, so index 2 is the last page that the steps below run into.
        assertEquals(3, view<ViewPager2>(R.id.pager).adapter!!.itemCount)
        assertEquals(3, view<LinearLayout>(R.id.nav_dots).childCount)
        // Previous on page 0 stays on 0, which is the lower limit.
        click(R.id.nav_previous)
        assertEquals(0, page)
        click(R.id.nav_next)
        assertEquals(1, page)
        assertEquals(1, markedDot())
        click(R.id.nav_next)
        // From page 1, the first next reaches 2 and the second must leave it there, which is the
        // upper limit.
        click(R.id.nav_next)
        assertEquals(2, page)
        click(R.id.nav_previous)
        assertEquals(1, page)
        // A tapped dot moves the pager to its page.
        view<LinearLayout>(R.id.nav_dots).getChildAt(0).performClick()
        settle()
        assertEquals(0, page)
        assertEquals(0, markedDot())
    }

    @Test
    fun nextShowsOnlyOnTheLastPageAndOpensTheRegisterUrl() {
        val next = view<Button>(R.id.next_button)
        // The button is INVISIBLE rather than GONE on pages 0 and 1, so it keeps its layout space.
        assertEquals(View.INVISIBLE, next.visibility)
        click(R.id.nav_next)
        assertEquals(View.INVISIBLE, next.visibility)
        // Jumps to the last page by setting currentItem instead of clicking, then settles so the
        // page-change handling runs.
        view<ViewPager2>(R.id.pager).currentItem = 2
        settle()
        assertEquals(View.VISIBLE, next.visibility)
        // When the register button shows on the last page, pager_dots is hidden.
        assertEquals(View.INVISIBLE, view<View>(R.id.pager_dots).visibility)

        click(R.id.next_button)

        // nextStartedActivity returns the most recent intent the shadow recorded as started.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(createAccountUrl, web.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipOpensTheSignInUrl() {
        // Skip works straight from the first page, with no navigation first.
        click(R.id.skip_button)

        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(signInUrl, web.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }
}
