/*
 * A single shared placeholder row, printed as Shimmer.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

internal data object PromoAdditionalShimmerItem : PromoAdditionalListItem {
    override fun toString(): String = "Shimmer"
}
