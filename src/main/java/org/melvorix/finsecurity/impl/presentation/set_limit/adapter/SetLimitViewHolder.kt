/*
 * Binds a SetLimitItem to a checkbox row: the label shows the item's currency, and every bind sets
 * the checked state from item.checked. A debounced click on the whole row passes the current item
 * to the caller's callback.
 */
package org.melvorix.finsecurity.impl.presentation.set_limit.adapter

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tu1.SetLimitItemBinding
import v5.AdapterDelegateViewBindingViewHolder
import v5.adapterDelegateViewBinding
import yu1.SetLimitItem

private fun AdapterDelegateViewBindingViewHolder<SetLimitItem, SetLimitItemBinding>.setCurrencyText(currency: String) {
    binding.checkBox.text = currency
}

private fun AdapterDelegateViewBindingViewHolder<SetLimitItem, SetLimitItemBinding>.bindChecked() {
    binding.checkBox.isChecked = item.checked
}

fun setLimitsDelegate(onItemClick: (SetLimitItem) -> Unit) = adapterDelegateViewBinding<SetLimitItem, AdapterItem, SetLimitItemBinding>(
    viewBinding = { layoutInflater, parent -> SetLimitItemBinding.inflate(layoutInflater, parent, false) },
) {
    // This is set once per holder but reads item when the click happens, so it reports whichever
    // item is bound at that moment.
    binding.root.setDebouncedOnClickListener { onItemClick(item) }

    bind {
        setCurrencyText(item.currency)
        bindChecked()
    }
}
