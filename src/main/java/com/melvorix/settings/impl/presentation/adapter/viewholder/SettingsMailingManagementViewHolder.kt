/*
 * Builds the list delegate for MailingManagementUiModel rows. The layout is inflated through view
 * binding, the click listener is set once per holder, and each bind only updates the title.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingsMailingManagementBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener
import security.settings.ui.DiffItem
import security.settings.ui.MenuItem2

/** The mailing management row: its title, and a tap that opens it. */
fun settingsMailingManagementAdapterDelegate(onItemClick: (DiffItem) -> Unit) =
    adapterDelegateViewBinding<MenuItem2.MailingManagementUiModel, AdapterItem, SettingsMailingManagementBinding>(
        viewBinding = { inflater, parent -> SettingsMailingManagementBinding.inflate(inflater, parent, false) },
    ) {
        // Set once when the holder is created. item is read at tap time, so the tap reports
        // whichever item is bound then.
        binding.root.setOnDebouncedClickListener { onItemClick(item) }
        bind { binding.mailingManagementTitle.text = item.title }
    }
