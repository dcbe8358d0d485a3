package nr3

import com.melvorix.onexcore.utils.DateUtils

/** A row of the last games list. */
sealed interface LastGamesItem

/** A team's record over the games listed: wins and losses out of [total]; [description] names the team. */
data class LastGamesInfoItem(val wins: Int, val losses: Int, val total: Int, val description: String) : LastGamesItem

/** A game played: its score and teams, its date; [indicationType] 0 draw, 1 first team won, 2 second team won. */
data class ScheduleUiState(
    val gameId: String,
    val score: String,
    val firstTeamLogo: String,
    val secondTeamLogo: String,
    val firstTeamName: String,
    val secondTeamName: String,
    val date: DateUtils.Time.Timestamp,
    val isFinished: Boolean,
    val indicationType: Int,
) : LastGamesItem
