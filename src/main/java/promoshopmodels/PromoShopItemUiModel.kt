/*
 * Gives this package a local name for the promo shop row model.
 */
package promoshopmodels

typealias PromoShopItemUiModel = org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
