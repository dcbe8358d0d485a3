package d01

import org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model.DotaStatisticCell

/** A player's row of the Dota statistic table. */
data class PlayerStatistic(val name: String, val heroName: String, val nickname: String, val cells: List<DotaStatisticCell>)

/** The team above the table. */
data class TeamInfo(val name: String, val logo: String, val subtitle: String)
