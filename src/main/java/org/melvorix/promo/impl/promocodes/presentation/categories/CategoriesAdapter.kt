/*
 * Lets the categories code use PromoShopItemsAdapter from the detail package under its own name.
 */
package org.melvorix.promo.impl.promocodes.presentation.categories

typealias CategoriesAdapter = org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopItemsAdapter
