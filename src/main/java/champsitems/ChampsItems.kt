package champsitems

import org.melvorix.popular.impl.data.PopularChamp
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The title of a sport's group of championships. */
data class ChampsHeaderItem(val sportId: Long, val title: String) : AdapterItem

/** One top championship of the group. */
data class ChampsItem(val champ: PopularChamp) : AdapterItem
