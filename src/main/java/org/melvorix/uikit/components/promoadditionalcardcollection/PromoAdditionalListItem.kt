/*
 * The common type for every kind of row in the promo card list.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

sealed interface PromoAdditionalListItem
