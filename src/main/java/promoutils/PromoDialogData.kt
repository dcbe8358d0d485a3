/*
 * Gives this package a local name for the promo dialog's data.
 */
package promoutils

typealias PromoDialogData = org.melvorix.promo.impl.promocodes.presentation.utils.PromoDialogData
