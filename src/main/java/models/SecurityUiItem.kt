/*
 * Header rows of the security screen: a plain title row, and a level row with an icon whose
 * subtitle visibility is a separate flag.
 */
package models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The security screen's header rows. */
sealed interface SecurityUiItem : AdapterItem {
    data class Header(val title: String) : SecurityUiItem

    data class Level(val title: String, val subtitle: String, val icon: Int, val subtitleVisible: Boolean) : SecurityUiItem
}
