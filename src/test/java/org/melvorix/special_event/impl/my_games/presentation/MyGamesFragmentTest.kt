/*
 * Checks the event's My games tab. The row list must hold the championship headers, the upcoming
 * games, the results and the venues with their address and capacity. The last venue row opens
 * VenuesFragment. tapOpensItsPage serves the game-card test and the result-card test: it takes the
 * first item the given function maps to an id, taps it and waits for GameScreenFragment with that
 * id.
 */
package org.melvorix.special_event.impl.my_games.presentation

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import headermodel.MyGamesHeaderItem
import java.time.Duration
import locationmodel.MyGamesLocationItem
import mygamesadapters.MyGamesAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.special_event.impl.R
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.melvorix.special_event.impl.venues.presentation.VenuesFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resultgamecard.ResultGameCardUiModel

@RunWith(RobolectricTestRunner::class)
class MyGamesFragmentTest {

    @Test
    fun showsTheChampionshipsGamesAndResultsAndAStadiumOpensTheVenues() {
        val fragment = openEventTab<MyGamesFragment>("My games")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.myGamesRv)
        AppDriver.waitFor { list.isShown && list.childCount > 0 }
        // Maps each adapter item by type. Headers become titles, cards become team pairs with
        // scores for results, and locations become "title: labels".
        val rows = (list.adapter as MyGamesAdapter).items.map {
            when (it) {
                is MyGamesHeaderItem -> it.title
                is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
                is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
                is MyGamesLocationItem -> "${it.title}: ${it.labels.joinToString()}"
                else -> it.toString()
            }
        }
        // Expected order: a football header with two upcoming games and two results, a basketball
        // header with two games, then three venue rows.
        assertEquals(
            listOf(
                "Football. Group stage", "Team North-Team East", "Team South-Team West", "Team East-Team West 0:0", "Team North-Team South 2:1",
                "Basketball. Group stage", "Team South-Team West", "Team North-Team East",
                "North Arena: 1 Harbour Road, 60000", "River Park: 12 Mill Street, 42000", "Hill Stadium: 3 Summit Avenue, 25500",
            ),
            rows,
        )

        // Scrolls to the last row, a venue, and waits for its holder before clicking its
        // vClickableArea.
        list.scrollToPosition(rows.size - 1)
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(rows.size - 1) != null }
        list.findViewHolderForAdapterPosition(rows.size - 1)!!.itemView.findViewById<View>(R.id.vClickableArea).performClick()
        AppDriver.waitFor { shownFragment<VenuesFragment>(fragment.requireActivity()) != null }
    }

    /** A game card and a result card open their game's page in the app. */
    @Test
    fun aGameCardOpensItsPage() = tapOpensItsPage { (it as? GameCardUiModel)?.event?.id }

    @Test
    fun aResultCardOpensItsPage() = tapOpensItsPage { (it as? ResultGameCardUiModel)?.event?.id }

    private fun tapOpensItsPage(gameOf: (AdapterItem) -> Long?) {
        val fragment = openEventTab<MyGamesFragment>("My games")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.myGamesRv)
        AppDriver.waitFor { list.isShown && list.childCount > 0 }
        // indexOfFirst returns -1 when no item matches, and then items[-1] throws.
        val position = (list.adapter as MyGamesAdapter).items.indexOfFirst { gameOf(it) != null }
        val game = gameOf((list.adapter as MyGamesAdapter).items[position])
        list.scrollToPosition(position)
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        resetDebounce()
        // After debounce is reset, the looper is idled 600 ms before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Passes only when the shown game screen's id equals the id of the tapped item.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(fragment.requireActivity())?.getGameId() == game }
    }
}
