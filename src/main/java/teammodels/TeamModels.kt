package teammodels

import java.io.Serializable

/** A team a player moved from or to, with the player's [role] there. */
data class TransferTeamInfo(val id: Long, val name: String, val logo: String, val role: String) : Serializable

/** One move of a player ([date]: as the server writes it). */
data class PlayerTransfer(val id: Long, val date: String, val oldTeam: TransferTeamInfo, val newTeam: TransferTeamInfo) : Serializable

/** A member of a team (a player now or before) with the moves that took them in or out. */
data class TeamPlayerInfo(
    val id: Long,
    val nickname: String,
    val name: String,
    val image: String,
    val nationality: String,
    val transfers: List<PlayerTransfer>,
) : Serializable

/** A place in the team's current lineup: the player, the role and their best heroes. */
data class LineupItem(val playerId: Long, val role: String, val bestHeroes: List<String>)

/** What the team details' lineup tab loads: the members and the lineup. */
class TeamOrganization(val members: List<TeamPlayerInfo>, val lineup: List<LineupItem>)
