package gt4

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * A section title row of the quick-access widget settings.
 */
data class HeaderItem(val title: String) : AdapterItem
