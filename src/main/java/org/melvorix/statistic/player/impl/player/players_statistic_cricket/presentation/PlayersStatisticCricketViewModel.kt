/*
 * Loads a cricket game's players statistic once on creation, then rebuilds the screen from the
 * kept response whenever the team, innings or table type changes, with no further request. The
 * team position and table type live in the shared local data source, which the sheets also read;
 * the innings position is kept here. Header names, images and each team's run total go to a
 * separate header flow. One-off sheet openings go through a buffered channel, and the results page
 * is opened through the router.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation

import androidx.lifecycle.viewModelScope
import header.TwoTeamHeaderUiModel
import java.util.Locale
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.CricketStatisticResponse
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketRepository
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.models.PlayersStatisticCricketScreenState
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.models.PlayersStatisticCricketSingleEvent
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.PlayersStatisticCricketResultsFragmentFactory
import org.melvorix.statistic.statistic_core.presentation.viewmodel.BaseTwoTeamStatisticViewModel
import org.melvorix.statistic.statistic_core.presentation.viewmodel.BaseTwoTeamStatisticViewModel.HeaderImageState
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import period.statistic.ui.TabItem
import xj.StringResources

/**
 * A cricket game's players statistic: a team's tab, one of its innings, and the batters' or the
 * bowlers' table of it (strike rate and economy worked out from the figures). The toolbar opens
 * the columns' info and the batting/bowling picker; the result button the innings' results.
 */
class PlayersStatisticCricketViewModel(
    private val gameId: String,
    private val sportId: Long,
    private val repository: PlayersStatisticCricketRepository,
    private val localDataSource: PlayersStatisticCricketLocalDataSource,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseTwoTeamStatisticViewModel() {

    /**
     * Starts as Loading; only load() and showContent() write to it.
     */
    private val screenState = MutableStateFlow<PlayersStatisticCricketScreenState>(PlayersStatisticCricketScreenState.Loading)
    private val headerState = MutableStateFlow<TwoTeamHeaderUiModel?>(null)
    /**
     * Holds events sent while nothing is collecting; each event is delivered to one collector only
     * and is not replayed.
     */
    private val singleEvents = Channel<PlayersStatisticCricketSingleEvent>(Channel.BUFFERED)
    /**
     * The response kept from the last load; showContent builds from this field, not from the data
     * source.
     */
    private var statistic = CricketStatisticResponse()
    /**
     * Index into the selected team's innings; reset to 0 whenever the team changes.
     */
    private var inningPosition = 0

    init {
        load()
    }

    fun observeScreenState(): Flow<PlayersStatisticCricketScreenState> = screenState

    fun observeSingleEvents(): Flow<PlayersStatisticCricketSingleEvent> = singleEvents.receiveAsFlow()

    override fun getHeaderImageState(): Flow<HeaderImageState> = flowOf(HeaderImageState("", sportId, 0))

    /**
     * Emits nothing until load() succeeds, because the initial null is filtered out.
     */
    override fun getHeaderState(): Flow<TwoTeamHeaderUiModel> = headerState.filterNotNull()

    private fun load() {
        viewModelScope.launch {
            try {
                statistic = repository.getStatistic(gameId, sportId)
                // Resets the selections shared with the sheets, so each load starts on the first
                // team and table type 0.
                localDataSource.teamPosition = 0
                localDataSource.tableType = 0
                val teams = statistic.teams.orEmpty()
                // The score is each team's batters' runs summed over all of its innings and joined
                // with " : ", for example 245 : 198; a team with no innings shows 0.
                headerState.value = TwoTeamHeaderUiModel(
                    teamOneName = teams.getOrNull(0)?.title.orEmpty(),
                    teamOneImage = teams.getOrNull(0)?.image.orEmpty(),
                    teamTwoName = teams.getOrNull(1)?.title.orEmpty(),
                    teamTwoImage = teams.getOrNull(1)?.image.orEmpty(),
                    score = teams.joinToString(" : ") { team -> "${team.innings.orEmpty().sumOf { runs(it) }}" },
                )
                showContent()
            } catch (e: Exception) {
                // Any exception, including a failed request, shows the error animation with the
                // load-error text, and the header stays unset.
                screenState.value = PlayersStatisticCricketScreenState.Empty(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_load_error)
                )
            }
        }
    }

    private fun showContent() {
        val teams = statistic.teams.orEmpty()
        if (teams.isEmpty()) {
            screenState.value = PlayersStatisticCricketScreenState.Empty(
                lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_empty_data)
            )
            return
        }
        // A team or innings position out of range gives no innings or no inning, so the table
        // comes out empty instead of failing.
        val innings = teams.getOrNull(localDataSource.teamPosition)?.innings.orEmpty()
        val inning = innings.getOrNull(inningPosition)
        val rows = inning?.let { table(it) }.orEmpty()
        // The table and the info button show only when there is at least one player row below the
        // header (size > 1); the results button is always visible.
        screenState.value = PlayersStatisticCricketScreenState.Content(
            teamTitles = teams.map { it.title.orEmpty() },
            selectedTeamPosition = localDataSource.teamPosition,
            inningChips = innings.mapIndexed { i, item -> TabItem(item.title.orEmpty(), i == inningPosition) },
            tableData = rows,
            emptyLottieConfig = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_empty_data),
            isTableVisible = rows.size > 1,
            isToolbarInfoVisible = rows.size > 1,
            isToolbarSelectorsVisible = innings.isNotEmpty(),
            isInningsVisible = innings.isNotEmpty(),
            isResultVisible = true,
        )
    }

    /** The column titles, then a row per batter (name, R, B, 4s, 6s, SR) or per bowler (name, O, M, R, W, Econ). */
    private fun table(inning: CricketStatisticResponse.Inning): List<List<String>> {
        val type = localDataSource.tableType
        // The header starts with an empty cell above the names column, followed by the short
        // titles of the current type's columns in server order.
        val header = listOf("") + statistic.columns.orEmpty().filter { it.type == type }.map { it.short.orEmpty() }
        val rows = if (type == 0) {
            inning.batting.orEmpty().map { b ->
                val runs = b.runs ?: 0
                val balls = b.balls ?: 0
                // Strike rate is runs per 100 balls to one decimal: 45 runs off 30 balls gives
                // 150.0. Zero balls gives 0.0 instead of dividing by zero.
                listOf(b.name.orEmpty(), "$runs", "$balls", "${b.fours ?: 0}", "${b.sixes ?: 0}", decimal(if (balls == 0) 0.0 else runs * 100.0 / balls, 1))
            }
        } else {
            inning.bowling.orEmpty().map { b ->
                val balls = b.balls ?: 0
                val runs = b.runs ?: 0
                // Overs are written as whole overs and leftover balls, so 27 balls becomes 4.3.
                // Economy is runs per 6 balls to two decimals: 30 runs off 27 balls gives 6.67.
                listOf(b.name.orEmpty(), "${balls / 6}.${balls % 6}", "${b.maidens ?: 0}", "$runs", "${b.wickets ?: 0}", decimal(if (balls == 0) 0.0 else runs * 6.0 / balls, 2))
            }
        }
        // With no players the table is empty rather than a lone header row.
        return if (rows.isEmpty()) emptyList() else listOf(header) + rows
    }

    /**
     * An innings' runs are its batters' runs added up, not read from the result lines.
     */
    private fun runs(inning: CricketStatisticResponse.Inning): Int = inning.batting.orEmpty().sumOf { it.runs ?: 0 }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is.
     */
    private fun decimal(value: Double, digits: Int): String = String.format(Locale.US, "%.${digits}f", value)

    fun onToolbarInfoClicked() {
        // trySend does not suspend; if the buffer is full, the event is dropped.
        singleEvents.trySend(PlayersStatisticCricketSingleEvent.AdditionalInfo)
    }

    fun onToolbarSelectorsClicked() {
        singleEvents.trySend(PlayersStatisticCricketSingleEvent.ChoseTableDataType)
    }

    fun onResultClicked() {
        router.navigateTo(PlayersStatisticCricketResultsFragmentFactory())
    }

    /**
     * There is no range check here; an invalid position leads to an empty table in showContent.
     */
    fun onInningSelected(position: Int) {
        inningPosition = position
        showContent()
    }

    /**
     * The innings index resets because the new team may have fewer innings.
     */
    fun onTeamTabSelected(position: Int) {
        localDataSource.teamPosition = position
        inningPosition = 0
        showContent()
    }

    /**
     * Stored in the shared data source so the info and selectors sheets read the new type the next
     * time they build their lists.
     */
    fun onTableDataTypeChosen(index: Int) {
        localDataSource.tableType = index
        showContent()
    }
}
