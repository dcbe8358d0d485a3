/*
 * Builds the row setup for LabelItemModel through b_2, using four lambdas: one inflates
 * LabelItemBinding, one accepts only LabelItemModel items, one adds a throttled click that reports
 * the item, and one takes the LayoutInflater from the parent's context. The click lambda also
 * passes updateLabelView to b. updateLabelView copies the title and value into the views and sets
 * the first and last flags from the item's position.
 */
package org.melvorix.feature.office.test_section.impl.presentation.adapters

import android.view.LayoutInflater
import databinding.LabelItemBinding
import org.melvorix.feature.office.test_section.impl.presentation.models.ItemPosition
import org.melvorix.uikit.utils.debounce.throttledClick
import presentation.items.DiffableItem
import presentation.items.LabelItemModel
import u5.c_2
import utils.ColorCompat
import v5.a_2
import v5.b_2

private fun a_2<LabelItemModel, LabelItemBinding>.updateLabelView() {
    c().labelCell.setTitle(g().title)
    c().labelText.text = g().value
    // 0 keeps the default text color
    if (g().valueColor != 0) {
        c().labelText.setTextColor(ColorCompat.getColor(e(), g().valueColor))
    }
    // SINGLE counts as both FIRST and LAST, so a lone row gets both flags set to true.
    c().root.setFirst(g().position == ItemPosition.FIRST || g().position == ItemPosition.SINGLE)
    c().root.setLast(g().position == ItemPosition.LAST || g().position == ItemPosition.SINGLE)
}

internal fun labelDelegate(
    onItemClick: (DiffableItem) -> Unit
): c_2<List<DiffableItem>> = b_2<LabelItemModel, DiffableItem, LabelItemBinding>(
    { layoutInflater, root -> LabelItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is LabelItemModel },
    {
        c().root.throttledClick {
            onItemClick(g())
        }
        val defaultValueColors = c().labelText.textColors
        b {
            updateLabelView()
            if (g().valueColor == 0) {
                c().labelText.setTextColor(defaultValueColors)
            }
        }
    },
    { parent -> LayoutInflater.from(parent.context) }
)
