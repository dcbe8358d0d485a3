/*
 * Router destination for one shop category. It passes the category id and the title shown to
 * PromoShopCategoriesFragment.
 */
package org.melvorix.promo.impl.promocodes.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.promo.impl.promocodes.presentation.categories.PromoShopCategoriesFragment
import org.melvorix.ui_common.router.AppScreen

/** All items of one promo shop category. */
class PromoShopCategoriesScreen(private val categoryId: Long, private val name: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PromoShopCategoriesFragment.newInstance(categoryId, name)
}
