/*
 * Builds the list delegate for OnboardingSectionUiModel rows. The binding inflates the row, one
 * debounced listener is set per holder, and binding only refreshes the title.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingsOnboardingSectionBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener
import security.settings.ui.DiffItem
import security.settings.ui.MenuItem2

/** The tips row: its title, and a tap that opens the tips list. */
fun settingsOnboardingSectionAdapterDelegate(onItemClick: (DiffItem) -> Unit) =
    adapterDelegateViewBinding<MenuItem2.OnboardingSectionUiModel, AdapterItem, SettingsOnboardingSectionBinding>(
        viewBinding = { inflater, parent -> SettingsOnboardingSectionBinding.inflate(inflater, parent, false) },
    ) {
        // item is read when the tap happens, not when the listener is set, so a reused holder
        // reports its current item.
        binding.root.setOnDebouncedClickListener { onItemClick(item) }
        bind { binding.onboardingSectionTitle.text = item.title }
    }
