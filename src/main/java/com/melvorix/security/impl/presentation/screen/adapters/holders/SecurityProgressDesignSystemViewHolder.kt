/*
 * Builds a RecyclerView adapter delegate that draws SecurityDividerItem.Progress entries from an
 * AdapterItem list using the design-system progress layout. Each holder inflates the layout once,
 * and the bind block then copies the item's fields into the title, description, progress bar and
 * group views.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import androidx.core.view.isVisible
import bh.SecurityProgressDesignSystemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import gi.SecurityDividerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

internal fun getSecurityProgressDesignSystemViewHolder(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SecurityDividerItem.Progress, AdapterItem, SecurityProgressDesignSystemBinding>(
        { layoutInflater, parent -> SecurityProgressDesignSystemBinding.inflate(layoutInflater, parent, false) }
    ) {
        // Every view field is set again on each bind, so a recycled holder never keeps the text or
        // visibility of a previous item.
        bind {
            binding.description.isVisible = item.descriptionVisible
            binding.description.text = item.description
            binding.title.text = item.title
            binding.progress.progress = item.progress
            binding.group.isVisible = item.groupVisible
        }
    }
