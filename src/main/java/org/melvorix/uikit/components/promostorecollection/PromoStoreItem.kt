package org.melvorix.uikit.components.promostorecollection

/** A store item of the collection (the name the promo screens and the adapter use). */
typealias PromoStoreItem = PromoStoreCollectionItemModel
