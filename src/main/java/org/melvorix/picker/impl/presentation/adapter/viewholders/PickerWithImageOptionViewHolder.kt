/*
 * Builds the adapter delegate for PickerWithImageOptionItem rows. It inflates
 * PickerWithImageOptionBinding and attaches a debounced click that reports the row's id. On each
 * bind it sets the selection state, title and separator visibility, then loads the item's image
 * URL over a tinted language-glyph placeholder.
 */
package org.melvorix.picker.impl.presentation.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import databinding.PickerWithImageOptionBinding
import model.PickerOptionItem.PickerWithImageOptionItem
import org.melvorix.ui_common.utils.tintWithAttr
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.AttrRes
import resources.DrawableRes
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun pickerWithImageOptionAdapterDelegate(
    pickerOptionClickListener: (Int) -> Unit,
): AdapterDelegate<List<AdapterItem>> {
    val block: AdapterDelegateViewBindingViewHolder<PickerWithImageOptionItem, PickerWithImageOptionBinding>.() -> Unit = {
        binding.scEntryPoint.setDebouncedOnClickListener {
            pickerOptionClickListener(item.id)
        }

        bind {
            binding.scEntryPoint.isSelected = item.isSelected
            binding.cellTitle.setTitle(item.title)
            // The separator shows under every row except the one flagged isLast; in a three-option
            // list, only the third row hides it.
            binding.sellSeparator.visibility = if (!item.isLast) View.VISIBLE else View.GONE
            // The placeholder drawable is fetched again on every bind. If it resolves to null, the
            // safe call skips tinting and load receives null as its second argument.
            val drawable = ContextCompat.getDrawable(context, DrawableRes.ic_glyph_language)
            // The drawable is tinted before it goes to load, so it carries the
            // uikitSecondary60 colour wherever the placeholder shows.
            drawable?.tintWithAttr(context, AttrRes.uikitSecondary60)
            binding.cellIcon.load(item.imageUrl, drawable)
        }
    }
    return adapterDelegateViewBinding(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            PickerWithImageOptionBinding.inflate(layoutInflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is PickerWithImageOptionItem },
        { parent: ViewGroup -> LayoutInflater.from(parent.context) },
        block,
    )
}
