/*
 * Makes the base casino filter's protected flows public for the filter fragment. A missing list of
 * game or bet types becomes a `Hidden` state, and a present list becomes `Visible`. Selection,
 * reset and apply states pass through unchanged.
 */
package org.melvorix.bethistory.filter.presentation

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.filter.presentation.model.CasinoFilterItem
import org.melvorix.ui_common.router.Router
import resources.ResourceManager

/** The casino history filter's states as this filter screen shows them. */
class HistoryCasinoFilterViewModel @Inject constructor(
    repository: BetHistoryRepository,
    filterRepository: CasinoFilterRepository,
    resourceManager: ResourceManager,
    router: Router,
    type: BetHistoryTypeModel,
) : BaseCasinoFilterViewModel(repository, filterRepository, resourceManager, router, type) {

    /**
     * `Hidden` covers both "not loaded yet" and "nothing offered".
     */
    sealed interface GameTypeUiState {
        class Visible(val items: List<CasinoFilterItem>) : GameTypeUiState
        object Hidden : GameTypeUiState
    }

    sealed interface BetTypeUiState {
        class Visible(val items: List<CasinoFilterItem>) : BetTypeUiState
        object Hidden : BetTypeUiState
    }

    /**
     * The base class already turned an empty offer into null, so an empty offer is hidden rather
     * than shown as an empty section.
     */
    val gameTypeUiState: Flow<GameTypeUiState> = gameTypes.map { it?.let(GameTypeUiState::Visible) ?: GameTypeUiState.Hidden }
    val betTypeUiState: Flow<BetTypeUiState> = betTypes.map { it?.let(BetTypeUiState::Visible) ?: BetTypeUiState.Hidden }
    val selectedBetTypeState: Flow<SelectedBetType> = selectedBetTypeFlow
    val selectedGameTypeState: Flow<SelectedGameType> = selectedGameTypeFlow
    val resetEnabledState: Flow<Enabled> = resetEnabledFlow
    val applyEnabledState: Flow<Enabled> = applyEnabledFlow

    /**
     * Public entry to the base `restore`; it replaces both choices at once.
     */
    fun restoreState(betType: CasinoHistoryBetTypeModel, gameType: CasinoHistoryGameTypeModel) = restore(betType, gameType)
}
