/*
 * Builds a RecyclerView adapter delegate that draws currency options as selectable cells and
 * reports a tap by the option's id.
 */
package org.melvorix.picker.impl.presentation.adapter.viewholders

import android.content.res.ColorStateList
import androidx.core.view.isVisible
import ak.ColorCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import currency.CurrencyImageUrlProvider
import databinding.ItemPickerCurrencyOptionBinding
import model.CurrencyOptionListItem
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.DrawableRes

fun pickerCurrencyOptionAdapterDelegate(
    pickerOptionClickListener: (id: Int) -> Unit,
): AdapterDelegate<List<AdapterItem>> {
    // Handles only CurrencyOptionListItem.Option entries in the AdapterItem list, and inflates the
    // row without attaching it, since RecyclerView attaches it itself.
    return adapterDelegateViewBinding<CurrencyOptionListItem.Option, AdapterItem, ItemPickerCurrencyOptionBinding>(
        { layoutInflater, parent -> ItemPickerCurrencyOptionBinding.inflate(layoutInflater, parent, false) }
    ) {
        // Set once per view holder, and item is read at click time, so the id is that of the
        // option currently bound.
        binding.scEntryPoint.setDebouncedOnClickListener {
            pickerOptionClickListener(item.id)
        }
        // Runs on every bind, so each property is reassigned to overwrite values left by a
        // recycled row.
        bind {
            binding.scEntryPoint.isSelected = item.isSelected
            binding.cellIcon.imageTintList = ColorStateList.valueOf(
                ColorCompat.resolveColor(binding.cellIcon.context, item.iconTint)
            )
            binding.cellTitle.setTitle(item.title)
            binding.sellSeparator.isVisible = !item.isSeparatorHidden
            // The icon URL comes from the option id, with a currency placeholder drawable passed
            // in.
            GlideUtils.loadImage(
                imageView = binding.cellIcon,
                url = CurrencyImageUrlProvider.getUrl(item.id),
                placeholder = DrawableRes.ic_currency_placeholder
            )
        }
    }
}
