/*
 * Opens the casino promo screen for the "casino-promo" token and steps through it with the
 * driver's waits: first the gifts count shows, then the Hide toggle is tapped, then the gifts link
 * is tapped. Each step waits for the visible result of the step before it. The account row's
 * visibility is checked only after the label has flipped to Show.
 */
package org.melvorix.casino.promo

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoPromoScreen
import org.melvorix.casino.gifts.CasinoGiftsFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.promo.presentation.CasinoPromoFragment
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CasinoPromoTest {

    @Test
    fun toggleHidesTheAccountRowAndGiftsOpenTheGiftsScreen() {
        val screen = openFromMenu<CasinoPromoFragment>(CasinoPromoScreen(), token = "casino-promo")
        val view = screen.requireView()
        AppDriver.waitFor { findText(view, "Gifts waiting: 2").isNotEmpty() }

        findText(view, "Hide").first().performClick()
        AppDriver.waitFor { findText(view, "Show").isNotEmpty() }
        // GONE, not INVISIBLE: the hidden row takes no space in the layout.
        assertEquals(View.GONE, view.findViewById<View>(R.id.accountSelection).visibility)

        findText(view, "All").first().performClick()
        AppDriver.waitFor { shownFragment<CasinoGiftsFragment>(screen.requireActivity()) != null }
    }
}
