/*
 * Builds an adapter delegate that renders wrong-time alert entries as list rows, refilling title,
 * subtitle, icon and banner on each bind and handing the bound model to the caller's click
 * callback.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import security.settings.ui.DiffItem
import security.settings.ui.WrongTimeAlertUiModel.WrongTimeAlertModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import yi.ItemSettingsAlertBinding

fun settingAlertAdapterDelegate(
    onItemClick: (DiffItem) -> Unit,
) = adapterDelegateViewBinding<WrongTimeAlertModel, AdapterItem, ItemSettingsAlertBinding>(
    viewBinding = { inflater, parent -> ItemSettingsAlertBinding.inflate(inflater, parent, false) },
    block = {
        // The bound item is read when the click happens, not when the holder is created
        binding.alertMenuCell.setDebouncedOnClickListener {
            // The model goes out as a DiffItem, so the callback gets the item itself rather than a
            // position.
            onItemClick(item)
        }

        bind {
            with(binding) {
                titleCell.setTitle(item.title)
                titleCell.setSubtitle(item.subTitle)
                iconView.setIconResource(item.icon)
                // Every field is set on each bind, so a recycled row never shows the previous
                // alert's text or images.
                imageView.setImageResource(item.banner)
            }
        }
    }
)
