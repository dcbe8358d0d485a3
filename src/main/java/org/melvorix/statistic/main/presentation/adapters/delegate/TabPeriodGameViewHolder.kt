/*
 * Builds an adapter delegate that shows each TabItem as a chip tab, binding its text and selected
 * state and passing the clicked adapter position to the caller.
 */
package org.melvorix.statistic.main.presentation.adapters.delegate

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import period.statistic.ui.TabItem
import period.statistic.ui.TabItem.TabPeriodGameChange
import viewbinding.ChipTabBinding

internal fun getTabGameDelegate(
    onTabClick: (position: Int) -> Unit
) = adapterDelegateViewBinding<TabItem, AdapterItem, ChipTabBinding>(
    viewBinding = { layoutInflater, parent -> ChipTabBinding.inflate(layoutInflater, parent, false) },
) {
    binding.root.setDebouncedOnClickListener {
        // layoutPosition is read when the click happens, so the callback gets the holder's current
        // position, not the one it had when it was bound.
        onTabClick(layoutPosition)
    }

    bind {
        // An empty payload list means a full bind. Otherwise only the fields named by the payload
        // changes are refreshed.
        if (it.isEmpty()) {
            binding.root.setSelected(item.selected)
            binding.root.setText(item.text)
        } else {
            // Every payload is a collection of changes
            it.flatMap { payloads -> payloads as Collection<TabPeriodGameChange> }.forEach {
                when (it) {
                    is TabPeriodGameChange.SelectedPayload -> {
                        binding.root.setSelected(item.selected)
                    }

                    is TabPeriodGameChange.TextPayload -> {
                        binding.root.setText(item.text)
                    }
                }
            }
        }
    }
}
