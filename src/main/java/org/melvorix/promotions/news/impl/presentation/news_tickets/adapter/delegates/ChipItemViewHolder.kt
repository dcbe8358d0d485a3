/*
 * Builds the view-binding delegate for one chip. On each bind it sets the chip text and chooses
 * the text appearance, text colour and background for either the checked or the unchecked look,
 * based on the item's isChecked flag. A debounced click listener reports the bound item's value
 * and its adapter position to the callback.
 */
package org.melvorix.promotions.news.impl.presentation.news_tickets.adapter.delegates

import androidx.core.widget.TextViewCompat
import ak.ColorCompat
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import hi4.ChipItemBinding
import lr2.ChipItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import xj.AttrResources
import xj.ColorRes
import xj.DrawableResources
import xj.StyleRes

fun createChipItemDelegate(
    clickListener: (String, Int) -> Unit,
) = adapterDelegateViewBinding<ChipItem, AdapterItem, ChipItemBinding>(
    { inflate, parent -> ChipItemBinding.inflate(inflate, parent, false) }
) {
    bind {
        binding.root.isClickable = true
        binding.chipText.text = item.text
        // Both branches set all three properties, because a recycled holder would otherwise keep
        // the style of the item it showed before.
        if (item.isChecked) {
            TextViewCompat.setTextAppearance(
                /* textView = */ binding.chipText,
                /* resId = */ StyleRes.TextAppearance_AppTheme_New_Body2_Medium
            )
            binding.chipText.setTextColor(
                ColorCompat.getColor(itemView.context, ColorRes.white)
            )
            binding.chipText.setBackgroundResource(DrawableResources.shape_chip_checked_new)
        } else {
            TextViewCompat.setTextAppearance(
                /* textView = */ binding.chipText,
                /* resId = */ StyleRes.TextAppearance_AppTheme_New_Body2
            )
            binding.chipText.setTextColor(
                ColorCompat.getThemeColor(
                    itemView.context,
                    AttrResources.textColorPrimary
                )
            )

            binding.chipText.setBackgroundResource(DrawableResources.shape_chip_unchecked_new)
        }
    }
    // This listener is set once when the holder is created, not in bind. item and
    // bindingAdapterPosition are read when the click happens, so they match the holder's current
    // binding.
    binding.root.setDebouncedOnClickListener {
        clickListener.invoke(
            item.value,
            bindingAdapterPosition
        )
    }
}
