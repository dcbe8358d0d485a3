/*
 * Runs the search screen's games tab under Robolectric. The test selects the tab, types queries
 * and waits on the tab's RecyclerView after each one. A matching query fills the list. An unknown
 * query shows the empty view with no items. A query matching one game leaves a single row, and
 * tapping that row opens WebGameFragment.
 */
package org.melvorix.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.search.impl.presentation.onexgames.SearchOneXGamesFragment
import org.melvorix.search.impl.presentation.screen.SearchTab
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.web.presentation.game.WebGameFragment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchOneXGamesTest {

    @Test
    fun gamesFoundByNameOpenOnTapAndNoneForAnEmptyOrUnknownQuery() {
        val search = openSearch()
        val activity = search.requireActivity()
        // The tab index is the ordinal of SearchTab.ONE_X_GAMES, so the enum order must match the
        // TabLayout's tab order.
        search.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(SearchTab.ONE_X_GAMES.ordinal)!!.select()
        AppDriver.waitFor { shownFragment<SearchOneXGamesFragment>(activity) != null }
        val tab = shownFragment<SearchOneXGamesFragment>(activity)!!.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // The list holds no items before any query is typed.
        assertTrue(list.adapter!!.itemCount == 0)

        search.type("dice")
        AppDriver.waitFor { list.childCount > 0 }
        assertTrue(findTextContaining(tab, "dice").isNotEmpty())

        search.type("no such game")
        // Both conditions are needed because the empty view must be shown and the adapter must
        // also hold no items.
        AppDriver.waitFor { tab.findViewById<View>(R.id.lottieEmptyView).isShown && list.adapter!!.itemCount == 0 }

        search.type("lucky dice")
        // The adapter must hold exactly one item, and that item must be laid out, so that
        // getChildAt(0) returns its row.
        AppDriver.waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        // Debounce state is reset just before the tap.
        resetDebounce()
        list.getChildAt(0).performClick()
        AppDriver.waitFor { shownFragment<WebGameFragment>(activity) != null }
    }
}
