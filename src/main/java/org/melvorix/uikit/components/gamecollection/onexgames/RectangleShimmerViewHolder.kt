/*
 * Builds the list delegate for RectangleShimmerItem rows: it accepts only items of that class and
 * has an empty initializer, so no row binds any data and all rows look the same.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import android.view.LayoutInflater
import sl4.RectangleShimmerItemBinding
import u5.c_2
import v5.b_2

internal fun getRectangleShimmerAdapterDelegate(): c_2<List<RectangleShimmerItem>> =
    b_2<RectangleShimmerItem, RectangleShimmerItem, RectangleShimmerItemBinding>(
        // view binding factory
        { layoutInflater, parent ->
            RectangleShimmerItemBinding.inflate(layoutInflater, parent, false)
        },
        // view type check
        { item, _, _ -> item is RectangleShimmerItem },
        // view holder initializer
        { },
        // layout inflater provider
        { parent -> LayoutInflater.from(parent.context) },
    )
