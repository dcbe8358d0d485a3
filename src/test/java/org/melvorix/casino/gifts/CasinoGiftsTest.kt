/*
 * Drives the gifts screen of a signed-in user. Chips filter the list of gifts, and a free-spins
 * gift shows its games on the same screen. A bonus can be switched to Resume and opens the
 * available-games screen.
 */
package org.melvorix.casino.gifts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoGiftsScreen
import org.melvorix.casino.gifts.available_games.AvailableGamesFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CasinoGiftsTest {

    @Test
    fun giftsByChipFreeSpinsShowTheirGamesAndABonusOpensItsGames() {
        val screen = openFromMenu<CasinoGiftsFragment>(CasinoGiftsScreen(), token = "casino-gifts")
        val root = screen.requireView()
        val gifts = root.findViewById<RecyclerView>(R.id.rvGifts)
        // Both gifts must be shown before filtering, so the drop to one row below comes from the
        // chip.
        AppDriver.waitFor { gifts.childCount == 2 }

        findText(root, "Free spins").first().performClick()
        AppDriver.waitFor { gifts.childCount == 1 && findText(root, "20 free spins").isNotEmpty() }
        // On a free-spins gift, btnGames fills the top-games list in this same view instead of
        // opening a new screen.
        gifts.getChildAt(0).findViewById<View>(R.id.btnGames).performClick()
        val games = root.findViewById<RecyclerView>(R.id.rvTopGames)
        AppDriver.waitFor { games.childCount > 0 }
        assertEquals("20 free spins: Slots", root.findViewById<TextView>(R.id.tvCategory).text.toString())
        assertEquals("Slots 1", games.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        findText(root, "Bonuses").first().performClick()
        AppDriver.waitFor { findText(root, "Welcome bonus").isNotEmpty() && gifts.childCount == 1 }
        // The state button changes the bonus's state, and the wait below expects Resume to appear
        // in the list.
        gifts.getChildAt(0).findViewById<View>(R.id.btnState).performClick()
        AppDriver.waitFor { findText(gifts, "Resume").isNotEmpty() }
        gifts.getChildAt(0).findViewById<View>(R.id.btnGames).performClick()
        // For a bonus, btnGames opens the available-games screen as a separate fragment.
        AppDriver.waitFor { shownFragment<AvailableGamesFragment>(screen.requireActivity()) != null }
    }
}
