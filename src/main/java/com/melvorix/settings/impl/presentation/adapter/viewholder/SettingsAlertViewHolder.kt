package com.melvorix.settings.impl.presentation.adapter.viewholder

import fj.AlertItem
import fj.SettingsItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import v5.adapterDelegateViewBinding
import yi.ItemSettingsAlertBinding

/**
 * Clicks are debounced, so rapid repeated taps do not each reach onItemClick.
 */
fun settingAlertAdapterDelegate(
    onItemClick: (SettingsItem) -> Unit,
) = adapterDelegateViewBinding<AlertItem, AdapterItem, ItemSettingsAlertBinding>(
    viewBinding = { inflater, parent -> ItemSettingsAlertBinding.inflate(inflater, parent, false) },
    block = {
        // The bound item is read when the click happens, not when the holder is created
        binding.alertMenuCell.setDebouncedOnClickListener {
            onItemClick(item)
        }

        bind {
            // Runs on each rebind of a recycled holder, so every view is reset from the current
            // item.
            with(binding) {
                titleCell.setTitle(item.title)
                titleCell.setSubtitle(item.subtitle)
                iconView.setIconResource(item.icon)
                imageView.setImageResource(item.imageResource)
            }
        }
    }
)
