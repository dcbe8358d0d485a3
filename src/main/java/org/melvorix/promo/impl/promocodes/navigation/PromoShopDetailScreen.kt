package org.melvorix.promo.impl.promocodes.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailFragment
import org.melvorix.ui_common.router.AppScreen

/** A shop item's page: what it gives, its price, the points left and Buy. */
class PromoShopDetailScreen(private val itemId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PromoShopDetailFragment.newInstance(itemId)
}
