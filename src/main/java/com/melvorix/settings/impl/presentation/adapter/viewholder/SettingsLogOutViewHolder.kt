/*
 * Builds an adapter delegate for LogOutUiModel rows, making the whole row a debounced click target
 * that passes the bound item to onItemClick. Every bind sets the root's last-in-group state.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingsLogOutBinding
import security.settings.ui.DiffItem
import security.settings.ui.LogOutUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener

fun settingsLogOutAdapterDelegate(

    onItemClick: (DiffItem) -> Unit,

    ): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<LogOutUiModel, AdapterItem, SettingsLogOutBinding>(
    viewBinding = { layoutInflater, parent -> SettingsLogOutBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is LogOutUiModel }
) {
    binding.root.setOnDebouncedClickListener {
        onItemClick(item)
    }
    bind {
        // Set to true on every bind, independent of the item's contents.
        binding.root.setLast(true)
    }
}
