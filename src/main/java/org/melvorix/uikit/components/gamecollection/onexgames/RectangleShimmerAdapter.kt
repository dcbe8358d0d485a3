/*
 * Creates a fixed list of SHIMMER_ITEM_COUNT placeholder items in init, alongside the shimmer
 * delegate, so the adapter's content never depends on loaded data.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

internal class RectangleShimmerAdapter() : ListDelegationAdapter<List<RectangleShimmerItem>>() {

    companion object {
        private const val SHIMMER_ITEM_COUNT = 10
    }

    init {
        delegatesManager.addDelegate(getRectangleShimmerAdapterDelegate())
        items = List(SHIMMER_ITEM_COUNT) { RectangleShimmerItem() }
    }

}
