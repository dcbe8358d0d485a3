/*
 * Builds the list delegate for PinCodeUiModel rows. The layout comes from view binding, the click
 * listener is attached once per holder, and each bind writes only the title.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingsPinCodeBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener
import security.settings.ui.DiffItem
import security.settings.ui.MenuItem2

/** The PIN code row: its title, and a tap that opens the PIN settings. */
fun settingsPinCodeAdapterDelegate(onItemClick: (DiffItem) -> Unit) =
    adapterDelegateViewBinding<MenuItem2.PinCodeUiModel, AdapterItem, SettingsPinCodeBinding>(
        viewBinding = { inflater, parent -> SettingsPinCodeBinding.inflate(inflater, parent, false) },
    ) {
        // The lambda reads item on each tap, so it follows whatever item the holder was last bound
        // to.
        binding.root.setOnDebouncedClickListener { onItemClick(item) }
        bind { binding.pinCodeTitle.text = item.title }
    }
