/*
 * Creates a fixed list of SHIMMER_ITEM_COUNT placeholder items in init, alongside the shimmer
 * delegate, so the adapter's content never depends on loaded data.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import u5.f_2

internal class RectangleShimmerAdapter() : f_2<List<RectangleShimmerItem>>() {

    companion object {
        private const val SHIMMER_ITEM_COUNT = 10
    }

    init {
        a.b(getRectangleShimmerAdapterDelegate())
        b = List(SHIMMER_ITEM_COUNT) { RectangleShimmerItem() }
    }

}
