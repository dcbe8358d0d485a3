package org.melvorix.picker.impl.presentation.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.PickerWithImageOptionBinding
import image.ImageRequestBuilder
import model.PickerOptionItem.PickerWithImageOptionItem
import org.melvorix.ui_common.utils.tintWithAttr
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.AttrRes
import resources.DrawableRes
import u5.c_2
import v5.a_2
import v5.b_2

fun pickerWithImageOptionAdapterDelegate(
    pickerOptionClickListener: (Int) -> Unit,
): c_2<List<AdapterItem>> {
    val block: a_2<PickerWithImageOptionItem, PickerWithImageOptionBinding>.() -> Unit = {
        c().scEntryPoint.setDebouncedOnClickListener {
            pickerOptionClickListener(g().id)
        }

        b {
            c().scEntryPoint.isSelected = g().isSelected
            c().cellTitle.title = g().title
            // Only the item flagged isLast hides its separator, so the final row draws no trailing
            // line.
            c().sellSeparator.visibility = if (!g().isLast) View.VISIBLE else View.GONE
            val drawable = y0.a_2.getDrawable(e(), DrawableRes.ic_glyph_language)
            // The drawable is tinted before it goes to setImageUrl, so it carries the
            // uikitSecondary60 colour wherever setImageUrl shows it.
            drawable.tintWithAttr(e(), AttrRes.uikitSecondary60)
            c().cellIcon.setImageUrl(
                ImageRequestBuilder().url(g().imageUrl).build(),
                drawable,
            )
        }
    }
    // The type check ignores the list and position, so every PickerWithImageOptionItem matches.
    // Views are inflated without attaching to the parent.
    return b_2(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            PickerWithImageOptionBinding.inflate(layoutInflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is PickerWithImageOptionItem },
        block,
        { parent: ViewGroup -> LayoutInflater.from(parent.context) },
    )
}
