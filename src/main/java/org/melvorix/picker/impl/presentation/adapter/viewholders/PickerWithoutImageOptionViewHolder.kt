/*
 * Builds a picker option row without an image: a click reports the option id, and each bind copies
 * selection and title and hides the separator on the last option.
 */
package org.melvorix.picker.impl.presentation.adapter.viewholders

import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import pickerbinding.PickerWithoutImageOptionBinding
import pickermodel.PickerItem

fun pickerWithoutImageOptionAdapterDelegate(
    pickerOptionClickListener: (Int) -> Unit,
) = adapterDelegateViewBinding<PickerItem.Option, AdapterItem, PickerWithoutImageOptionBinding>(
    { layoutInflater, parent -> PickerWithoutImageOptionBinding.inflate(layoutInflater, parent, false) },
) {
    // Attached once per view holder, but item is read at click time, so the id reported is that of
    // the option currently bound.
    binding.scEntryPointWithoutImage.setDebouncedOnClickListener { pickerOptionClickListener(item.id) }

    bind {
        binding.scEntryPointWithoutImage.isSelected = item.isSelected
        binding.scEntryPoint.setTitle(item.title)
        binding.sellSeparator.isVisible = item.isLast.not()
    }
}
