/*
 * Supplies the list delegate for SecurityShimmerItem.Header rows, inflating
 * SecurityHeaderShimmerBinding with no data binding, as the header counterpart of the Cell shimmer
 * delegate.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecurityHeaderShimmerBinding
import gi.SecurityShimmerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal fun getSecurityHeaderShimmerViewHolder(): AdapterDelegate<List<AdapterItem>> {
    // The Header type argument keeps Cell shimmer items from matching this delegate.
    return adapterDelegateViewBinding<SecurityShimmerItem.Header, AdapterItem, SecurityHeaderShimmerBinding>(
        viewBinding = { layoutInflater, parent ->
            SecurityHeaderShimmerBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            // Placeholder item: nothing to bind.
        }
    )
}
