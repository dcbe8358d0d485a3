package org.melvorix.ui_common.viewcomponents.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.ChipGroup

/** Chips that wrap onto as many lines as they need; a tap hands the chip to the click listener. */
class MultiLineChipsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChipGroup(context, attrs) {

    data class Chip(val id: Long, val title: String)

    private var itemClickListener: (Chip) -> Unit = {}

    fun setItemClickListener(listener: (Chip) -> Unit) {
        itemClickListener = listener
    }

    fun setItems(items: List<Chip>) {
        removeAllViews()
        items.forEach { item ->
            addView(com.google.android.material.chip.Chip(context).apply {
                text = item.title
                setOnClickListener { itemClickListener(item) }
            })
        }
    }
}
