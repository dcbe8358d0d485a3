/*
 * Checks the brands list: tapping a brand opens its games list, and the first game shown is by
 * that brand.
 */
package org.melvorix.casino.brands

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.brands.presentation.fragments.BrandGamesFragment
import org.melvorix.casino.brands.presentation.fragments.BrandsListFragment
import org.melvorix.casino.casino_core.navigation.BrandsListScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrandsListTest {

    @Test
    fun aBrandOpensItsGames() {
        val screen = openFromMenu<BrandsListFragment>(BrandsListScreen())
        // The brand's text is looked for only after the list has loaded, so the click below hits a
        // laid-out row.
        AppDriver.waitFor { findText(screen.requireView(), "Lucky Forge").isNotEmpty() }

        findText(screen.requireView(), "Lucky Forge").first().performClick()
        // The games screen is a separate fragment from the list, so it is looked up through the
        // activity.
        AppDriver.waitFor { shownFragment<BrandGamesFragment>(screen.requireActivity()) != null }
        val games = shownFragment<BrandGamesFragment>(screen.requireActivity())!!
        val list = games.requireView().findViewById<RecyclerView>(R.id.rvGames)
        AppDriver.waitFor { list.childCount > 0 }
        // Only the first attached row is checked; its provider text must equal the tapped brand's
        // name.
        assertEquals("Lucky Forge", list.getChildAt(0).findViewById<TextView>(R.id.tvProvider).text.toString())
    }
}
