/*
 * Checks the event's Statistic tab. The rows must hold the stadiums, the medal table, the top
 * players and the upcoming and played games in order. The first row's clickable area opens
 * VenuesFragment.
 */
package org.melvorix.special_event.impl.statistic.presentation

import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import headermodel.StatisticHeaderUiModel
import locationmodel.StatisticLocationUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.melvorix.special_event.impl.venues.presentation.VenuesFragment
import org.melvorix.ui_common.viewcomponents.recycler.ItemsAdapter
import org.robolectric.RobolectricTestRunner
import resultgamecard.ResultGameCardUiModel

@RunWith(RobolectricTestRunner::class)
class StatisticFragmentTest {

    @Test
    fun showsTheEventsPartsAndGamesAndAStadiumsRowOpensTheVenues() {
        val fragment = openEventTab<StatisticFragment>("Statistic")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.statisticRv)
        AppDriver.waitFor { list.isShown && list.childCount > 0 }
        // Headers become titles and location rows become "location: labels". Cards become team
        // pairs with scores for results, and any other item falls back to toString.
        val rows = (list.adapter as ItemsAdapter).items.map {
            when (it) {
                is StatisticHeaderUiModel -> it.title
                is StatisticLocationUiModel -> "${it.location}: ${it.labels.joinToString()}"
                is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
                is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
                else -> it.toString()
            }
        }
        // The stadium, medal and top-player rows are location rows whose labels are joined with ",
        // ". Each medal label shows a rank, a country and three counts separated by "/".
        assertEquals(
            listOf(
                "STADIUMS: North Arena, River Park, Hill Stadium",
                "MEDALS_TABLE: 1. Southland 5/2/3, 2. Northland 3/2/1, 3. Eastland 2/3/3",
                "Top players",
                "TOP_PLAYERS_COMMUNITY: Tom R. 131, Mira K. 118, Ada L. 97",
                "TOP_PLAYERS_EXPERTS: Prof. Vale 142, J. Okafor 126",
                "Upcoming",
                "Team North-Team East", "Team South-Team West", "Team South-Team West", "Team North-Team East",
                "Results",
                "Team East-Team West 0:0", "Team North-Team South 2:1",
            ),
            rows,
        )

        // Child 0 is the stadiums row, and its vClickableArea opens VenuesFragment.
        list.getChildAt(0).findViewById<android.view.View>(R.id.vClickableArea).performClick()
        val activity = fragment.requireActivity()
        AppDriver.waitFor { shownFragment<VenuesFragment>(activity) != null }
    }
}
