/*
 * Loads the stage table, keeps the group filter, and turns both into the screen's state. refresh()
 * runs on construction, stores the loaded StageTable and ticks every group. showTable() then keeps
 * only the groups with ticked titles and builds a TableModel whose rowHeaders, cells and
 * shadowItems run in step. ScreenState carries loading, empty or content, and ScreenEffect carries
 * one-off requests such as opening the groups dialog or reloading.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.ShadowUiModel
import org.melvorix.statistic.stage.impl.stagetable.data.StageTable
import org.melvorix.statistic.stage.impl.stagetable.data.StageTableRepository
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.model.GroupFilterUiModel
import org.melvorix.statistic.team.impl.team_squad.presentation.TeamSquadScreen
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.Cell
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.CellValue
import xj.StringResources

/**
 * The standings of the stage the game [gameId] is played in, group by group: each group's title
 * row, then its teams. The group filter keeps the rows of the groups picked in it; a team opens
 * its squad.
 */
class StageTableViewModel(
    private val gameId: Long,
    private val sportId: Long,
    private val repository: StageTableRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: OneXRouter,
) : ViewModel() {

    /**
     * Declared above init, so it already exists when init calls refresh(); property initializers
     * and init blocks run in source order.
     */
    private val screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    /**
     * tryEmit never suspends. The single buffer slot lets one effect wait for a slow collector,
     * and with no collector the effect is dropped.
     */
    private val screenEffect = MutableSharedFlow<ScreenEffect>(extraBufferCapacity = 1)
    private val filterState = MutableStateFlow<List<GroupFilterUiModel>>(emptyList())
    private var table: StageTable? = null

    init {
        refresh()
    }

    fun getScreenState(): Flow<ScreenState> = screenState

    fun getScreenEffect(): Flow<ScreenEffect> = screenEffect

    fun getFilterState(): Flow<List<GroupFilterUiModel>> = filterState

    fun groupFilters(): Flow<List<GroupFilterUiModel>> = filterState

    fun refresh() {
        screenState.value = ScreenState.Loading
        viewModelScope.launch {
            try {
                val loaded = repository.getStageTable(gameId, sportId)
                table = loaded
                // Every successful load ticks all groups again, which discards the earlier
                // selection; a failed load keeps the previous table.
                filterState.value = loaded.groups.map { GroupFilterUiModel(it.title, isSelected = true) }
                showTable()
            } catch (e: Exception) {
                // The retry button only emits Refresh. Nothing in this class reloads on it, so the
                // collector has to call refresh().
                screenState.value = ScreenState.Empty(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_load_error, StringResources.statistic_retry, onButtonClick = {
                        screenEffect.tryEmit(ScreenEffect.Refresh)
                    })
                )
            }
        }
    }

    /** The stage's description is not in the build: the info item opens nothing yet. */
    fun onInfoClicked() = Unit

    fun onFilterClicked() {
        screenEffect.tryEmit(ScreenEffect.ShowGroupsDialog)
    }

    fun onTeamClicked(team: String) {
        // Passes the team's name as shown in the table, and the game id as text.
        router.navigateTo(TeamSquadScreen(team, gameId.toString(), sportId))
    }

    fun onNavigationClicked() {
        router.exit()
    }

    fun resetFilters() {
        filterState.value = filterState.value.map { it.copy(isSelected = true) }
        showTable()
    }

    fun applyFilters(selected: List<GroupFilterUiModel>) {
        // A filter is ticked only if its title appears in selected, and titles in selected that
        // match no filter are ignored. Example: with filters A, B and C, selecting [C] leaves only
        // C ticked.
        filterState.value = filterState.value.map { filter -> filter.copy(isSelected = selected.any { it.title == filter.title }) }
        showTable()
    }

    private fun showTable() {
        // Before the first load there is no table, so filter changes only update filterState.
        val table = table ?: return
        val shown = filterState.value.filter { it.isSelected }.map { it.title }
        val groups = table.groups.filter { it.title in shown }
        // The screen is also empty when every shown group has no teams. Example: group A has 2
        // teams and B has none; with only B ticked, the empty view shows.
        if (groups.none { it.rows.isNotEmpty() }) {
            screenState.value = ScreenState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.statistic_stage_table_empty))
            return
        }
        // Each group contributes its title row with no values, then its teams. Group A with X and
        // Y gives (A, []), (X, values), (Y, values).
        val rows = groups.flatMap { group -> listOf(group.title to emptyList<String>()) + group.rows.map { it.team to it.values } }
        // shadowItems holds one Header per group and one Row per team, the same count and order as
        // rowHeaders, so shadow row i lies beside body row i.
        screenState.value = ScreenState.Content(
            TableModel(
                columnHeaders = table.columns.map(::text),
                rowHeaders = rows.map { text(it.first) },
                cells = rows.map { it.second.map(::text) },
                shadowItems = groups.flatMap { group ->
                    listOf(ShadowUiModel.Header(group.title, leftShadowVisible = false)) + group.rows.map { ShadowUiModel.Row(leftShadowVisible = false) }
                },
            )
        )
    }

    private fun text(value: String): Cell = Cell.Common(CellValue.Text(value))

    /** The rows: a group's title row has no cells. */
    data class TableModel(
        val columnHeaders: List<Cell>,
        val rowHeaders: List<Cell>,
        val cells: List<List<Cell>>,
        val shadowItems: List<ShadowUiModel>,
    )

    sealed interface ScreenState {
        data object Loading : ScreenState
        data class Empty(val config: LottieErrorConfig) : ScreenState
        data class Content(val tableModel: TableModel) : ScreenState
        data object Idle : ScreenState
    }

    sealed interface ScreenEffect {
        data object Refresh : ScreenEffect
        data object ShowGroupsDialog : ScreenEffect
    }
}
