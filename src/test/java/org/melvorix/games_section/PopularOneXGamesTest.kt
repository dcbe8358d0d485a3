/*
 * Checks the popular and classic tabs of the games list. Each tab fills rvGamesContent with 14
 * items: position 0 is read as a nested banner list, position 1 as the jackpot line, and games are
 * searched from position 2 on. row scrolls to a position and waits for its holder before returning
 * the item view, and loaded waits for the full item count. The popular test opens the Rocket web
 * game; the classic test taps the second banner and checks the deeplink Intent that it starts.
 */
package org.melvorix.games_section

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_list.GamesListTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesFragment
import org.melvorix.games_section.feature.popular_classic.presentation.PopularClassicOneXGamesFragment
import org.melvorix.web.presentation.game.WebGameFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesListTestApp::class)
class PopularOneXGamesTest {

    private val app get() = RuntimeEnvironment.getApplication() as GamesListTestApp

    @Before
    fun setUp() {
        StandInServer.start()
    }

    private fun Fragment.row(position: Int): android.view.View {
        val list = requireView().findViewById<RecyclerView>(R.id.rvGamesContent)
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns the fragment itself through also, so it can be chained straight after app.open.
     */
    private fun <F : Fragment> F.loaded(): F = also {
        waitUntil("banners, jackpot and games") { requireView().findViewById<RecyclerView>(R.id.rvGamesContent).adapter?.itemCount == 14 }
    }

    @Test
    fun popularTabShowsTheJackpotAndOpensAWebGame() {
        val popular = app.open(PopularOneXGamesFragment.create()).loaded()
        // The jackpot line holds the hour, day, week and month amounts in a single text.
        assertEquals("Jackpot: hour 100.00, day 1000.00, week 10000.00, month 100000.00 USD", (popular.row(1) as TextView).text)
        // Searches positions 2 to 13 for the Rocket row, past the banner and jackpot rows; first
        // throws if no row matches.
        val rocket = (2 until 14).first { popular.row(it).findViewById<TextView>(R.id.gameName).text == "Rocket" }
        popular.row(rocket).performClick()
        waitUntil("web game") { app.shown() is WebGameFragment }
    }

    @Test
    fun classicTabOpensAnActionBannersDeeplink() {
        val classic = app.open(PopularClassicOneXGamesFragment.newInstance()).loaded()
        val banners = classic.row(0) as RecyclerView
        // The banner row is itself a RecyclerView that binds its own items, so its second item has
        // to be waited on separately.
        waitUntil("banners") { banners.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Daily quest", (banners.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)
        banners.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        lateinit var started: Intent
        // nextStartedActivity consumes the recorded Intent, so it is kept in started the first
        // time it is non-null.
        waitUntil("deeplink") { shadowOf(classic.requireActivity()).nextStartedActivity?.also { started = it } != null }
        assertEquals("melvorix://games/promo/1", started.dataString)
        // The Intent must be addressed to this app's own package.
        assertTrue(started.`package` == classic.requireContext().packageName)
    }
}
