/*
 * Turns one statistic section into its rows, keyed by the section's class. A section whose header
 * is not a title produces no rows.
 */
package mappers

import gamecard.GameCardUiModel
import headermodel.StatisticHeaderUiModel
import locationmodel.StatisticLocation
import locationmodel.StatisticLocationUiModel
import models.StatisticGamesHistory
import models.StatisticGamesLine
import models.StatisticHeader
import models.StatisticItem
import models.StatisticUiState
import org.melvorix.special_event.impl.statistic.data.TopPlayer
import org.melvorix.special_event.impl.statistic.presentation.StatisticUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resultgamecard.ResultGameCardUiModel
import statistic.ui.StatisticScreenSettingsModel

/** A section of the statistic tab as its rows: nothing while its header is empty. */
object StatisticMapper {

    fun map(items: StatisticItem, champParams: StatisticScreenSettingsModel): StatisticUiModel {
        // Any header other than a Title stops here with an empty row list, still keyed by the
        // section's class.
        val header = items.header as? StatisticHeader.Title ?: return StatisticUiModel(items.javaClass, emptyList())
        // Stadiums and medals give a single location row with no title header; medals take the
        // first three entries as place, country and medal counts, e.g. place 1, X, 3/2/1 gives "1.
        // X 3/2/1". Top players add one block per non-empty group. Upcoming games drop their bets
        // when betting is disabled. Locations, promotions and teams give no rows.
        val rows: List<AdapterItem> = when (items) {
            is StatisticUiState.Stadiums -> listOf(StatisticLocationUiModel(StatisticLocation.STADIUMS, items.items.map { it.title }))
            is StatisticUiState.MedalsTable -> listOf(
                StatisticLocationUiModel(
                    StatisticLocation.MEDALS_TABLE,
                    items.items.take(PODIUM).map { "${it.place}. ${it.countryName} ${it.gold}/${it.silver}/${it.bronze}" },
                )
            )
            is StatisticUiState.TopPlayers -> listOf(StatisticHeaderUiModel(header.title)) +
                listOfNotNull(
                    topPlayers(StatisticLocation.TOP_PLAYERS_COMMUNITY, items.community),
                    topPlayers(StatisticLocation.TOP_PLAYERS_EXPERTS, items.experts),
                )
            is StatisticGamesLine -> listOf(StatisticHeaderUiModel(header.title)) +
                items.items.map { GameCardUiModel(if (champParams.isBettingDisabled) it.copy(bets = emptyList()) else it) }
            is StatisticGamesHistory -> listOf(StatisticHeaderUiModel(header.title)) + items.items.map(::ResultGameCardUiModel)
            is StatisticUiState.Locations, is StatisticUiState.Promotions, is StatisticUiState.Teams -> emptyList()
        }
        return StatisticUiModel(items.javaClass, rows)
    }

    /**
     * Null for an empty group, so listOfNotNull drops its block; otherwise the best three as "name
     * points".
     */
    private fun topPlayers(location: StatisticLocation, players: List<TopPlayer>): StatisticLocationUiModel? =
        players.takeIf { it.isNotEmpty() }?.let { best ->
            StatisticLocationUiModel(location, best.take(PODIUM).map { "${it.name} ${it.points}" })
        }

    private const val PODIUM = 3
}
