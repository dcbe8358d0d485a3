/*
 * Exercises the promo shop that PromoCodesScreen shows for a new account. One test waits for the
 * points header, opens the "10 free spins" item, buys it and checks that the server took 100
 * points and gave a code. The other test taps a category's "All" link and expects the categories
 * list to hold that category's items. Both tests poll rvPromoShops for texts, because its rows
 * fill in after the fragment is shown.
 */
package org.melvorix.promo.impl.promocodes

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.databinding.FragmentPromoShopBinding
import org.melvorix.promo.impl.databinding.FragmentPromoShopDetailBinding
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreen
import org.melvorix.promo.impl.promocodes.presentation.categories.PromoShopCategoriesFragment
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailFragment
import org.melvorix.promo.impl.promocodes.presentation.shop.fragment.PromoShopFragment
import org.robolectric.RobolectricTestRunner
import stubs.PromoShopStandIn

/** The promo shop tab (menu "Promo codes"): the points over the categories; an item is bought with points. */
@RunWith(RobolectricTestRunner::class)
class PromoShopTest {

    @Test
    fun anItemOfTheShopIsBoughtWithPoints() {
        val (shop, user) = openSignedIn<PromoShopFragment>(PromoCodesScreen())
        val binding = FragmentPromoShopBinding.bind(shop.requireView())
        val activity = shop.requireActivity()
        // The points and the item row are awaited together, so the click below only runs once both
        // have loaded.
        AppDriver.waitFor { binding.bonusPoints.amount.text.toString() == "${PromoShopStandIn.WELCOME_POINTS}" && findText(binding.rvPromoShops, "10 free spins").isNotEmpty() }

        (findText(binding.rvPromoShops, "10 free spins").single().parent as android.view.View).performClick()
        // The click above goes to the parent of the title text, which opens the item's detail
        // page.
        AppDriver.waitFor { shownFragment<PromoShopDetailFragment>(activity) != null }
        val detail = FragmentPromoShopDetailBinding.bind(shownFragment<PromoShopDetailFragment>(activity)!!.requireView())
        AppDriver.waitFor { detail.btnBuy.isShown && detail.btnBuy.isEnabled }
        detail.btnBuy.performClick()
        // The code reaches the server only after the purchase request, so the test waits for it
        // before comparing points.
        AppDriver.waitFor { promoShop.codesOf(user).isNotEmpty() }
        assertEquals(PromoShopStandIn.WELCOME_POINTS - 100, promoShop.pointsOf(user))
    }

    @Test
    fun aCategoryShowsAllItsItems() {
        val (shop, _) = openSignedIn<PromoShopFragment>(PromoCodesScreen())
        val binding = FragmentPromoShopBinding.bind(shop.requireView())
        val activity = shop.requireActivity()
        AppDriver.waitFor { findText(binding.rvPromoShops, "Free spins").isNotEmpty() }

        // Searching only inside the category title's parent limits the "All" lookup to that
        // category's header, so single() finds one link.
        val head = findText(binding.rvPromoShops, "Free spins").single().parent as android.view.ViewGroup
        findText(head, "All").single().performClick()
        AppDriver.waitFor { shownFragment<PromoShopCategoriesFragment>(activity) != null }
        val list = shownFragment<PromoShopCategoriesFragment>(activity)!!.requireView()
            .findViewById<RecyclerView>(org.melvorix.client1.R.id.rvCategories)
        AppDriver.waitFor { findText(list, "50 free spins").isNotEmpty() }
        // The category page is expected to list "10 free spins" exactly once next to "50 free
        // spins".
        assertEquals(1, findText(list, "10 free spins").size)
    }
}
