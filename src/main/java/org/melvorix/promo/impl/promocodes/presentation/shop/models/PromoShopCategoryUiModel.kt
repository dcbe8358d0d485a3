package org.melvorix.promo.impl.promocodes.presentation.shop.models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A shop category's head row: its name; a tap opens all its items. */
data class PromoShopCategoryUiModel(val id: Long, val name: String) : AdapterItem
