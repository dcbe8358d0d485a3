/*
 * Non-suspending click callback that sends the clicked PromoShopItemUiModel straight to the view
 * model's onShopClick, without going through the fragment.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel
import promoshopmodels.PromoShopItemUiModel

private class ShopItemClickListener(
    private val viewModel: PromoCodeListViewModel,
) : (PromoShopItemUiModel) -> Unit {
    override fun invoke(item: PromoShopItemUiModel) = viewModel.onShopClick(item)
}
