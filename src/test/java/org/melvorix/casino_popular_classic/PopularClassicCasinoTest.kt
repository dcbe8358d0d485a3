/*
 * Exercises the classic popular tabs under PopularTestApp. The live casino test marks one
 * favourite through the first row's star, then calls the view model's toggleFavorite directly for
 * the next ten games. That makes eleven requests, yet the count settles at ten, so the eleventh is
 * refused. The virtual test starts with serverDown and waits for the error view. It then calls
 * serverUp and checks that the retry button loads games and hides the error.
 */
package org.melvorix.casino_popular_classic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import androidx.lifecycle.ViewModelProvider
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoViewModelClassic
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualFragment
import org.melvorix.client1.R
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.waitUntil
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.melvorix.popular.serverDown
import org.melvorix.popular.serverUp

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class PopularClassicCasinoTest {

    /**
     * A getter, so the application is read when used, after Robolectric has set it up for the
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PopularTestApp

    private fun games(fragment: androidx.fragment.app.Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.games)

    @Test
    fun `the live casino tab lists its games, a user's star marks a favourite, and the full list refuses more`() {
        app.tokenRefresher.token = "user-classic"
        val fragment = ThemedActivity.show(PopularClassicCasinoFragment.newInstance(CasinoPartitions.LIVE_CASINO))
        val games = games(fragment)
        waitUntil { (games.adapter?.itemCount ?: 0) == 24 }
        resetDebounce()
        games.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.favorite).performClick()
        waitUntil { games.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.favorite).isSelected }

        // Built with the fragment as owner, so this returns the fragment's existing view model
        // rather than a new one.
        val viewModel = ViewModelProvider(fragment)[PopularClassicCasinoViewModelClassic::class.java]
        fun items() = viewModel.viewState.model.games
        items().drop(1).take(10).forEach { viewModel.toggleFavorite(it, it.game.categoryId) }
        waitUntil { items().count { it.favorite } == 10 }
        // The pause and the empty wait let any late favourite change land before the count is
        // checked again. An eleventh favourite that arrived late would therefore fail the assert.
        Thread.sleep(300)
        waitUntil { true }
        assertEquals(10, items().count { it.favorite })
    }

    @Test
    fun `the virtual tab shows the error view without the server, and its retry loads the games`() {
        serverDown()
        val fragment = ThemedActivity.show(PopularClassicVirtualFragment.newInstance())
        val error = fragment.requireView().findViewById<View>(R.id.errorView)
        waitUntil { error.visibility == View.VISIBLE }
        serverUp()
        error.findViewById<View>(R.id.button).performClick()
        waitUntil { (games(fragment).adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, error.visibility)
    }
}
