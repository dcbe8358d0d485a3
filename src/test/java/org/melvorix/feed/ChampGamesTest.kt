/*
 * Walks the line feed from a sport through a country to a championship, then opens a game from the
 * championship's games page. After pressing back, it checks that the feed still shows the games
 * page on top, with the championship's title. The games helper reads only the rows the
 * RecyclerView has laid out on the fragment tagged "games".
 */
package org.melvorix.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feedbinding.FragmentFeedsBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsFragment
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

/** The line feed (menu "Line"): a championship opens its games as the feed's next page, a game its page. */
@RunWith(RobolectricTestRunner::class)
class ChampGamesTest {

    @Test
    fun `a championship opens its games, a game tapped opens its page with its teams`() {
        // byCountries = false opens the plain line feed rather than the followed-countries one.
        val feed = openFeed(byCountries = false)
        feed.tap("Football")
        feed.tap("England")
        feed.tap("Football Open")
        AppDriver.waitFor { games(feed).isNotEmpty() }
        val card = games(feed).first()
        // The teams text is split on " — " so that each team name can be found on the game page.
        val teams = card.findViewById<TextView>(R.id.teams).text.split(" — ")
        resetDebounce()
        card.performClick()
        // The game page counts as shown only when every team name from the card appears in it.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(feed.requireActivity())?.view?.let { page -> teams.all { findText(page, it).isNotEmpty() } } == true }

        // Back from the game page: the feed's rebuilt view keeps its pages, the championship's games on top.
        feed.requireActivity().onBackPressedDispatcher.onBackPressed()
        // Waits for the feed to resume and relay out its games page after the game page is popped.
        AppDriver.waitFor { feed.isResumed && games(feed).isNotEmpty() }
        assertEquals("Football Open", FragmentFeedsBinding.bind(feed.requireView()).title.text.toString())
    }

    private fun games(feed: FeedsFragment): List<View> {
        // Returns an empty list until the "games" fragment has a view, which lets waits poll the
        // helper safely.
        val list = feed.childFragmentManager.findFragmentByTag("games")?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Only attached children are read, so the list holds the visible rows rather than every
        // adapter item.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
