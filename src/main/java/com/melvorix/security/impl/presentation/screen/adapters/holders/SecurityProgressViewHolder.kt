/*
 * Builds a RecyclerView adapter delegate that draws SecurityDividerItem.Progress entries from an
 * AdapterItem list using the SecurityProgressBinding layout. When a holder is created, it tints
 * the title background once with the theme's primary color attribute. After that, each bind fills
 * the title, description, progress value and group visibility from the current item.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import ak.DrawableTintUtils
import androidx.core.view.isVisible
import bh.SecurityProgressBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.ui_core.utils.color_utils.ColorFilterMode
import gi.SecurityDividerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import xj.AttrResources

internal fun getSecurityProgressViewHolder(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SecurityDividerItem.Progress, AdapterItem, SecurityProgressBinding>(
        { layoutInflater, parent -> SecurityProgressBinding.inflate(layoutInflater, parent, false) }
    ) {
        // Setup common primary color for progress background
        DrawableTintUtils.tintDrawable(
            binding.title.background,
            binding.progress.context,
            AttrResources.primaryColor,
            ColorFilterMode.SRC_IN
        )
        // This block runs on every bind of a recycled holder, while the tint above runs only when
        // the holder is created. All five values are set each time, so nothing carries over from
        // the previous item.
        bind {
            binding.description.isVisible = item.descriptionVisible
            binding.description.text = item.description
            binding.title.text = item.title
            binding.progress.progress = item.progress
            binding.group.isVisible = item.groupVisible
        }
    }
