package org.melvorix.promo.impl.promocodes.presentation.shop.models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A shop item as a row shows it: name, what it gives and its price in points. */
data class PromoShopItemUiModel(
    val id: Long,
    val categoryId: Long,
    val name: String,
    val description: String,
    val price: Int,
) : AdapterItem
