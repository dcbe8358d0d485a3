package gt4

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * A section row of the quick-access widget settings: its title, icon and place in its group.
 */
data class SectionItem(
    val title: String,
    val iconRes: Int,
    val isFirst: Boolean,
    val isLast: Boolean,
) : AdapterItem
