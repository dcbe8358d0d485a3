package t91

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import teammodels.TeamPlayerInfo

/** A team as a transfer row shows it: logo (with its placeholder drawable), name and the player's role there. */
data class TransferTeam(val logoUrl: String, val logoPlaceholder: Int, val name: String, val role: String)

/** A transfer row of a team's page; [player] is the member whose move it is. */
data class TeamDetailsTransferItem(
    val id: Long,
    val title: String,
    val playerNickname: String,
    val playerImage: String,
    val oldTeam: TransferTeam,
    val newTeam: TransferTeam,
    val player: TeamPlayerInfo,
) : AdapterItem
