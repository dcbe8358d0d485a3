/*
 * Common sealed type for the collection's entries, both real items and shimmer placeholders.
 */
package org.melvorix.uikit.components.promostorecollection

sealed interface PromoStoreCollectionModel
