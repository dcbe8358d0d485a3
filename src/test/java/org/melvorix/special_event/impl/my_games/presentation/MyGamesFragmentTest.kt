package org.melvorix.special_event.impl.my_games.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import headermodel.MyGamesHeaderItem
import locationmodel.MyGamesLocationItem
import mygamesadapters.MyGamesAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.melvorix.special_event.impl.venues.presentation.VenuesFragment
import org.robolectric.RobolectricTestRunner
import resultgamecard.ResultGameCardUiModel

@RunWith(RobolectricTestRunner::class)
class MyGamesFragmentTest {

    @Test
    fun showsTheChampionshipsGamesAndResultsAndAStadiumOpensTheVenues() {
        val fragment = openEventTab<MyGamesFragment>("My games")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.myGamesRv)
        AppDriver.waitFor { list.isShown && list.childCount > 0 }
        val rows = (list.adapter as MyGamesAdapter).items.map {
            when (it) {
                is MyGamesHeaderItem -> it.title
                is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
                is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
                is MyGamesLocationItem -> "${it.title}: ${it.labels.joinToString()}"
                else -> it.toString()
            }
        }
        assertEquals(
            listOf(
                "Football. Group stage", "Team North-Team East", "Team South-Team West", "Team East-Team West 0:0", "Team North-Team South 2:1",
                "Basketball. Group stage", "Team South-Team West", "Team North-Team East",
                "North Arena: 1 Harbour Road, 60000", "River Park: 12 Mill Street, 42000", "Hill Stadium: 3 Summit Avenue, 25500",
            ),
            rows,
        )

        list.scrollToPosition(rows.size - 1)
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(rows.size - 1) != null }
        list.findViewHolderForAdapterPosition(rows.size - 1)!!.itemView.findViewById<View>(R.id.vClickableArea).performClick()
        AppDriver.waitFor { shownFragment<VenuesFragment>(fragment.requireActivity()) != null }
    }
}
