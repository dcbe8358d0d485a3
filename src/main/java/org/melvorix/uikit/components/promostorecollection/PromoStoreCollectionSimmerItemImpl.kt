/*
 * Stateless singleton model for the promo store collection, shared as one instance.
 */
package org.melvorix.uikit.components.promostorecollection

internal data object PromoStoreCollectionSimmerItemImpl : PromoStoreCollectionModel
