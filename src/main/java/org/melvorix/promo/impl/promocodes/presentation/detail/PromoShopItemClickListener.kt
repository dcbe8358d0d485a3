/*
 * Forwards each tapped promo shop item to the detail view model's onShopClick, serving as a plain
 * function value.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel

class PromoShopItemClickListener(private val viewModel: PromoShopDetailViewModel) : (PromoShopItemUiModel) -> Unit {

    override fun invoke(item: PromoShopItemUiModel) {
        viewModel.onShopClick(item)
    }
}
