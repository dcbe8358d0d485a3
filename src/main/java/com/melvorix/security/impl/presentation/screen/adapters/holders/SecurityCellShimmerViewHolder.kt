/*
 * Supplies the list delegate for SecurityShimmerItem.Cell rows; it only inflates
 * SecurityCellShimmerBinding and binds no data, so every such placeholder looks identical.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecurityCellShimmerBinding
import gi.SecurityShimmerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal fun getSecurityCellShimmerViewHolder(): AdapterDelegate<List<AdapterItem>> {
    // The Cell type argument decides which AdapterItem entries this delegate takes; the Header
    // shimmer has its own delegate.
    return adapterDelegateViewBinding<SecurityShimmerItem.Cell, AdapterItem, SecurityCellShimmerBinding>(
        viewBinding = { layoutInflater, parent ->
            SecurityCellShimmerBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            // Placeholder item: nothing to bind.
        }
    )
}
