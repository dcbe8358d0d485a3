/*
 * Opens the promo settings page for a new account and waits for its rows to show the welcome
 * points. It then taps the "Promo codes" row and expects the promo codes container to appear.
 */
package org.melvorix.promo.impl.promocodes

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesFragment
import org.melvorix.promo.impl.settings.presentation.fragment.PromoSettingsFragment
import org.melvorix.promo.impl.settings.presentation.fragment.PromoSettingsScreen
import org.robolectric.RobolectricTestRunner
import stubs.PromoShopStandIn

/** The promo page (menu "Promo"): the shop's row tells the points and opens the promo codes screen. */
@RunWith(RobolectricTestRunner::class)
class PromoSettingsTest {

    @Test
    fun theShopRowTellsThePointsAndOpensTheShop() {
        val (page, _) = openSignedIn<PromoSettingsFragment>(PromoSettingsScreen())
        val activity = page.requireActivity()
        val rows = page.requireView().findViewById<RecyclerView>(org.melvorix.client1.R.id.rvPromoSettingsItems)
        AppDriver.waitFor { findText(rows, "You have ${PromoShopStandIn.WELCOME_POINTS} points").isNotEmpty() }

        // findContainingItemView climbs from the label up to its RecyclerView item, so the click
        // lands on the whole row. The !! fails the test if the label is not inside an item.
        rows.findContainingItemView(findText(rows, "Promo codes").single())!!.performClick()
        AppDriver.waitFor { shownFragment<PromoCodesFragment>(activity) != null }
    }
}
