/*
 * Runs the popular casino and virtual tabs under PopularTestApp, each tab shown in a
 * ThemedActivity. The casino test sets the token, waits for 24 games and some categories, and
 * opens the first game. It then taps the second category chip, which cuts the games down to 6. The
 * virtual test only waits for its 24 games and checks that the error view stays hidden.
 */
package org.melvorix.casino_popular

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino_popular.impl.presentation.PopularCasinoFragment
import org.melvorix.casino_popular.impl.presentation.PopularVirtualFragment
import org.melvorix.client1.R
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.waitUntil
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class PopularCasinoTest {

    @Test
    fun `the casino tab shows banners, categories and games, a user's tap opens the game, a category filters`() {
        (RuntimeEnvironment.getApplication() as PopularTestApp).tokenRefresher.token = "user-casino"
        val fragment = ThemedActivity.show(PopularCasinoFragment.newInstance())
        val games = fragment.requireView().findViewById<RecyclerView>(R.id.games)
        val categories = fragment.requireView().findViewById<RecyclerView>(R.id.categories)
        waitUntil { (games.adapter?.itemCount ?: 0) == 24 && categories.childCount > 0 }
        // Clears the debounce state so the tap below isn't dropped as coming too soon after an
        // earlier one.
        resetDebounce()
        games.layoutManager!!.findViewByPosition(0)!!.performClick()
        waitUntil { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        assertTrue(shadowOf(fragment.requireActivity()).nextStartedActivity.dataString!!.contains("casino/play/"))

        categories.getChildAt(1).performClick()
        waitUntil { games.adapter?.itemCount == 6 }
    }

    @Test
    fun `the virtual tab lists virtual games`() {
        val fragment = ThemedActivity.show(PopularVirtualFragment.newInstance())
        val games = fragment.requireView().findViewById<RecyclerView>(R.id.games)
        waitUntil { (games.adapter?.itemCount ?: 0) == 24 }
        assertTrue(fragment.requireView().findViewById<View>(R.id.errorView).visibility != View.VISIBLE)
    }
}
