/*
 * Builds the row setup for TestSectionItem through b_2 with SpecialEventItemBinding, and accepts
 * only TestSectionItem items.
 */
package org.melvorix.feature.office.test_section.impl.presentation.adapters

import android.view.LayoutInflater
import databinding.SpecialEventItemBinding
import org.melvorix.uikit.utils.debounce.throttledClick
import presentation.items.DiffableItem
import presentation.items.TestSectionItem
import u5.c_2
import v5.b_2

fun specialEventDelegate(
    onItemClick: (DiffableItem) -> Unit
): c_2<List<DiffableItem>> = b_2<TestSectionItem, DiffableItem, SpecialEventItemBinding>(
    { layoutInflater, root -> SpecialEventItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is TestSectionItem },
    {
        // Only the throttled click on crSwitch is wired, and it passes the item to onItemClick; no
        // view content is set here.
        c().crSwitch.throttledClick { onItemClick(g()) }
    },
    { parent -> LayoutInflater.from(parent.context) }
)
