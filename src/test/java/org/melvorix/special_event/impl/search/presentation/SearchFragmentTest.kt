/*
 * Checks the event's Search tab. It reads the adapter as header titles and team pairs, toggles the
 * basketball sport filter on and off, and types queries into searchInput. A matching query groups
 * games under "Live", "Upcoming" and "Results". A query with no match hides the list and shows the
 * empty view.
 */
package org.melvorix.special_event.impl.search.presentation

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.melvorix.special_event.impl.search.presentation.adapters.search.header.SearchHeaderUiModel
import org.robolectric.RobolectricTestRunner
import resultgamecard.ResultGameCardUiModel
import searchadapters.SearchAdapter

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * Headers map to their titles, cards map to team pairs with scores for results, and any other
     * item type is dropped.
     */
    private fun rows(list: RecyclerView): List<String> = (list.adapter as SearchAdapter).items.mapNotNull {
        when (it) {
            is SearchHeaderUiModel -> it.title
            is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
            is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
            else -> null
        }
    }

    @Test
    fun filtersBySportFindsGamesByTeamAndShowsEmptyWithoutMatch() {
        val fragment = openEventTab<SearchFragment>("Search")
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvSearchEvents)
        // Before any query, the list holds only the "Live" header and four game cards.
        AppDriver.waitFor { list.isShown && rows(list).size == 5 }
        assertEquals(listOf("Live", "Team North-Team East", "Team South-Team West", "Team South-Team West", "Team North-Team East"), rows(list))

        val filters = view.findViewById<RecyclerView>(R.id.rvSportFilters)
        // Exactly two sport filters are laid out before one is tapped.
        AppDriver.waitFor { filters.childCount == 2 }
        findText(filters, "Basketball").first().performClick()
        AppDriver.waitFor { rows(list) == listOf("Live", "Team South-Team West", "Team North-Team East") }
        // A second tap on Basketball clears the filter. The result below, a football game, shows
        // again.
        findText(filters, "Basketball").first().performClick()

        val input = view.findViewById<EditText>(R.id.searchInput)
        input.setText("west")
        // Waits for the last row to arrive, then compares the whole list.
        AppDriver.waitFor { rows(list).lastOrNull() == "Team East-Team West 0:0" }
        assertEquals(listOf("Live", "Team South-Team West", "Upcoming", "Team South-Team West", "Results", "Team East-Team West 0:0"), rows(list))

        input.setText("nowhere")
        // Passes only when the empty view is shown and the list is hidden.
        AppDriver.waitFor { view.findViewById<View>(R.id.lottieEmptyView).isShown && !list.isShown }
    }
}
