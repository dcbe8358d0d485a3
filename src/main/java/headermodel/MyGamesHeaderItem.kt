package headermodel

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A championship's title on the my-games tab. */
data class MyGamesHeaderItem(val title: String) : AdapterItem
