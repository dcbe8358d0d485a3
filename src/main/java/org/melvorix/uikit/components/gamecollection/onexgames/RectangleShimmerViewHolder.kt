/*
 * Builds the list delegate for RectangleShimmerItem rows: it accepts only items of that class and
 * has an empty initializer, so no row binds any data and all rows look the same.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import android.view.LayoutInflater
import sl4.RectangleShimmerItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal fun getRectangleShimmerAdapterDelegate(): AdapterDelegate<List<RectangleShimmerItem>> =
    adapterDelegateViewBinding<RectangleShimmerItem, RectangleShimmerItem, RectangleShimmerItemBinding>(
        // view binding factory
        { layoutInflater, parent ->
            RectangleShimmerItemBinding.inflate(layoutInflater, parent, false)
        },
        // view type check
        { item, _, _ -> item is RectangleShimmerItem },
        // layout inflater provider
        { parent -> LayoutInflater.from(parent.context) },
        // view holder initializer
        { },
    )
