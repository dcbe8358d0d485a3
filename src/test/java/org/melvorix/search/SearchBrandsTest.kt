/*
 * Searches brands on the brands tab of the search screen. A query with no match must show the
 * empty view, and a matching query must list a brand whose tap opens its games screen.
 */
package org.melvorix.search

import android.view.View
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.search.impl.presentation.casino_brands.CasinoBrandSearchFragment
import org.melvorix.search.impl.presentation.screen.SearchTab
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchBrandsTest {

    @Test
    fun brandFoundByNameOpensItsGamesAndNoMatchShowsTheEmptyView() {
        val search = openSearch()
        val activity = search.requireActivity()
        // The tab index comes from SearchTab.BRANDS.ordinal, so it depends on the enum's order.
        search.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(SearchTab.BRANDS.ordinal)!!.select()
        AppDriver.waitFor { shownFragment<CasinoBrandSearchFragment>(activity) != null }
        // The tab's root view is kept across both queries.
        val tab = shownFragment<CasinoBrandSearchFragment>(activity)!!.requireView()

        search.type("zzz")
        AppDriver.waitFor { tab.findViewById<View>(R.id.lottieEmptyView).isShown }

        search.type("blue")
        AppDriver.waitFor { findText(tab, "Blue Dice").isNotEmpty() }
        // Taps the first view showing the text, even if more than one matches.
        findText(tab, "Blue Dice").first().performClick()
        AppDriver.waitFor { shownFragment<AggregatorPublisherGamesFragment>(activity) != null }
    }
}
