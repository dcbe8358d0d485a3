/*
 * Turns the base casino filter view model's streams into states the filter screen renders.
 * Nullable game and bet type lists become Content or Hidden, and the selection and button enable
 * streams pass through unchanged. The repositories, resource manager, router and history type are
 * only handed on to BaseCasinoFilterViewModel, and restoreSelection forwards to its restore.
 */
package org.melvorix.bethistory_champ.filter.presentation

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.bethistory.filter.presentation.BaseCasinoFilterViewModel
import org.melvorix.bethistory.filter.presentation.model.CasinoFilterItem
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory_champ.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory_champ.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.ui_common.router.Router
import resources.ResourceManager

/** The casino history filter's states as the bet history's filter screen shows them. */
class HistoryCasinoFilterViewModel @Inject constructor(
    repository: BetHistoryRepository,
    filterRepository: CasinoFilterRepository,
    resourceManager: ResourceManager,
    router: Router,
    type: BetHistoryTypeModel,
) : BaseCasinoFilterViewModel(repository, filterRepository, resourceManager, router, type) {

    /**
     * Hidden is emitted only for a null game type list from the base class; an empty non-null list
     * still gives Content with no items.
     */
    sealed interface GameTypeState {
        class Content(val items: List<CasinoFilterItem>) : GameTypeState
        object Hidden : GameTypeState
    }

    /**
     * Same rule for bet types: null gives Hidden and any list, even empty, gives Content.
     */
    sealed interface BetTypeState {
        class Content(val items: List<CasinoFilterItem>) : BetTypeState
        object Hidden : BetTypeState
    }

    /**
     * it?.let wraps a non-null list through the constructor reference; null falls through the
     * elvis to Hidden.
     */
    val gameTypeState: Flow<GameTypeState> = gameTypes.map { it?.let(GameTypeState::Content) ?: GameTypeState.Hidden }
    val betTypeState: Flow<BetTypeState> = betTypes.map { it?.let(BetTypeState::Content) ?: BetTypeState.Hidden }
    /**
     * These are typed as plain Flow, so the screen can read the selection and enable states but
     * cannot emit into them.
     */
    val selectedBetType: Flow<SelectedBetType> = selectedBetTypeFlow
    val selectedGameType: Flow<SelectedGameType> = selectedGameTypeFlow
    val resetEnabled: Flow<Enabled> = resetEnabledFlow
    val applyEnabled: Flow<Enabled> = applyEnabledFlow

    /**
     * Hands a previously chosen bet and game type pair to the base class's restore in one call.
     */
    fun restoreSelection(betType: CasinoHistoryBetTypeModel, gameType: CasinoHistoryGameTypeModel) = restore(betType, gameType)
}
