package items

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A move of the player in the transfers sheet: from one team to another, each name a link to its team. */
data class PlayerTransferItemUiModel(
    val id: Long,
    val date: String,
    val oldTeamId: Long,
    val oldTeamName: String,
    val oldRole: String,
    val newTeamId: Long,
    val newTeamName: String,
    val newRole: String,
) : AdapterItem
