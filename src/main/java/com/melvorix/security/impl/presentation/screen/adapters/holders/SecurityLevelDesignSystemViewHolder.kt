/*
 * Provides a list adapter delegate for SecurityUiItem.Level entries, and each bind copies the
 * item's title, subtitle, icon and subtitle visibility into the row's two cells.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SecurityLevelBinding
import extensions.setCellIcon
import models.SecurityUiItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun getSecurityLevelDesignSystemViewHolder(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SecurityUiItem.Level, AdapterItem, SecurityLevelBinding>(
        { layoutInflater, parent -> SecurityLevelBinding.inflate(layoutInflater, parent, false) }
    ) {
        bind {
            with(binding) {
                cell.setTitle(item.title)
                cell.setSubtitle(item.subtitle)
                cellLeft.setCellIcon(item.icon)
                // Set on every bind, so a recycled row takes this item's visibility rather than
                // the previous one's.
                cell.setSubtitleVisible(item.subtitleVisible)
            }
        }
    }
