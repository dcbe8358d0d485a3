package scenarios

import models.CricketResultCell
import models.CricketResultSection
import models.CricketResultTable
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource

/** The results of the cricket statistic last loaded: a section per team's innings, in the teams' order. */
class GetTableScenario(private val localDataSource: PlayersStatisticCricketLocalDataSource) {
    operator fun invoke(): CricketResultTable = CricketResultTable(
        sections = localDataSource.statistic.teams.orEmpty().flatMap { team ->
            team.innings.orEmpty().map { inning ->
                CricketResultSection(
                    title = "${team.title.orEmpty()}, ${inning.title.orEmpty()}",
                    cells = inning.results.orEmpty().map { CricketResultCell(it.title.orEmpty(), it.value.orEmpty()) },
                )
            }
        }
    )
}
