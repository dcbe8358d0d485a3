/*
 * Opens single shop items by id. Item 11 is bought, and the test follows the purchase through to
 * the points shown, the points held by the server and the code given. Item 22 must show Buy but
 * keep it disabled with a new account's points.
 */
package org.melvorix.promo.impl.promocodes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.promo.impl.databinding.FragmentPromoShopDetailBinding
import org.melvorix.promo.impl.promocodes.navigation.PromoShopDetailScreen
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailFragment
import org.robolectric.RobolectricTestRunner
import stubs.PromoShopStandIn

/** A shop item's page: Buy takes the price off the points and gives a promo code; too dear an item can't be bought. */
@RunWith(RobolectricTestRunner::class)
class PromoShopDetailTest {

    @Test
    fun buyingTakesThePriceOffThePoints() {
        val (detail, user) = openSignedIn<PromoShopDetailFragment>(PromoShopDetailScreen(11))
        val binding = FragmentPromoShopDetailBinding.bind(detail.requireView())
        AppDriver.waitFor { binding.btnBuy.isShown && binding.btnBuy.isEnabled }

        binding.btnBuy.performClick()
        // Item 11 is expected to cost 100 points. The page and the server must therefore both show
        // WELCOME_POINTS minus 100.
        val left = PromoShopStandIn.WELCOME_POINTS - 100
        AppDriver.waitFor { binding.points.text.toString() == "You have $left points" }
        assertEquals(left, promoShop.pointsOf(user))
        // A new account has no codes, so a list with exactly one "10 free spins" shows that the
        // purchase added only that code.
        assertEquals(listOf("10 free spins"), promoShop.codesOf(user).map { it.name })
    }

    @Test
    fun anItemDearerThanThePointsCannotBeBought() {
        val (detail, _) = openSignedIn<PromoShopDetailFragment>(PromoShopDetailScreen(22))
        val binding = FragmentPromoShopDetailBinding.bind(detail.requireView())
        // Only visibility is awaited. The enabled state is then read once, so Buy must already be
        // disabled when it is first shown.
        AppDriver.waitFor { binding.btnBuy.isShown }
        assertFalse(binding.btnBuy.isEnabled)
    }
}
