/*
 * Checks that ViewTagsKt.setViewOwner stores the given owner as the view's tag under the
 * saved-state registry owner id, and stores that exact instance.
 */
package view.tag

import android.app.Application
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistry
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewTagsKtTest {
    @Test
    fun setViewOwnerTagsTheView() {
        val view = View(ApplicationProvider.getApplicationContext())
        val owner = object : ViewOwner {
            override val lifecycle: Lifecycle get() = TODO()
            override fun store(): SavedStateRegistry = TODO()
        }
        ViewTagsKt.setViewOwner(view, owner)
        assertSame(owner, view.getTag(R.id.view_tree_saved_state_registry_owner))
    }
}
