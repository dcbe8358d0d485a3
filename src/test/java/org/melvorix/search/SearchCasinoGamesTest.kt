/*
 * Searches casino games on the casino tab of the search screen. A matching query must list 11
 * games, and tapping the first one must start an activity whose data points at a casino play link.
 * A query with no match must show the empty view and hide the list.
 */
package org.melvorix.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.launcher.AppDriver
import org.melvorix.search.impl.presentation.casino_games.CasinoGameSearchFragment
import org.melvorix.search.impl.presentation.screen.SearchTab
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchCasinoGamesTest {

    @Test
    fun gamesFoundByNameOpenOnTapAndNoMatchShowsTheEmptyView() {
        val search = openSearch()
        val activity = search.requireActivity()
        // A token is set before the tab is opened, so the casino search runs as a signed-in user.
        activity.appComponent().tokenRefresher().token = "search-casino"
        search.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(SearchTab.CASINO.ordinal)!!.select()
        AppDriver.waitFor { shownFragment<CasinoGameSearchFragment>(activity) != null }
        val tab = shownFragment<CasinoGameSearchFragment>(activity)!!.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)

        search.type("Table games 2")
        // itemCount counts the adapter's items. The next wait covers rows that are actually laid
        // out, since they may lag behind.
        AppDriver.waitFor { list.isShown && list.adapter?.itemCount == 11 }
        AppDriver.waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        // The first activities started may be the start's own (the notification permission request).
        AppDriver.waitFor { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.dataString.orEmpty().contains("casino/play/") } }

        search.type("Roulette of nowhere")
        AppDriver.waitFor { tab.findViewById<View>(R.id.lottieEmptyView).isShown }
        // The list must be hidden while the empty view shows.
        assertEquals(false, list.isShown)
    }
}
