/*
 * Shared logic of the casino history filter screens. On creation it asks the repository which game
 * and bet types exist for the history type and turns them into titled rows. The user's choice
 * lives in `selection`, which starts as the filter already applied. Taps edit the choice, reset
 * returns it to the default model, and apply writes it to `CasinoFilterRepository` and leaves.
 * Subclasses turn the protected flows into their own UI states.
 */
package org.melvorix.bethistory.filter.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.CasinoFilterModel
import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.filter.presentation.model.CasinoFilterItem
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import resources.ResourceManager

/**
 * The casino history filter: the game and bet types the server offers for the history [type], the
 * user's choice (starting from the applied filter), reset to all and apply.
 */
abstract class BaseCasinoFilterViewModel(
    repository: BetHistoryRepository,
    private val filterRepository: CasinoFilterRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
    type: BetHistoryTypeModel,
) : ViewModel() {

    /**
     * Wrappers that each flow maps the current choice into; plain classes, so there is no value
     * equality between two emissions.
     */
    class SelectedBetType(val betType: CasinoHistoryBetTypeModel)
    class SelectedGameType(val gameType: CasinoHistoryGameTypeModel)
    class Enabled(val enabled: Boolean)

    /** The offered types; null until the server answers (or when it offers none). */
    protected val gameTypes = MutableStateFlow<List<CasinoFilterItem>?>(null)
    /**
     * Same rule as `gameTypes`, for bet types.
     */
    protected val betTypes = MutableStateFlow<List<CasinoFilterItem>?>(null)
    /**
     * Read once, at construction; a filter applied later does not reset an unsaved choice.
     */
    private val selection = MutableStateFlow(filterRepository.filter.value)

    protected val selectedBetTypeFlow: Flow<SelectedBetType> = selection.map { SelectedBetType(it.betType) }
    protected val selectedGameTypeFlow: Flow<SelectedGameType> = selection.map { SelectedGameType(it.gameType) }
    /**
     * Reset is offered only when the choice differs from the default `CasinoFilterModel()`.
     */
    protected val resetEnabledFlow: Flow<Enabled> = selection.map { Enabled(it != CasinoFilterModel()) }
    /**
     * `combine` re-checks when either side changes. Apply stays off while the choice equals the
     * applied filter, including after it is applied from elsewhere.
     */
    protected val applyEnabledFlow: Flow<Enabled> = combine(selection, filterRepository.filter) { chosen, applied -> Enabled(chosen != applied) }

    init {
        // The error handler is empty, so on failure both lists stay null and both sections stay
        // hidden.
        viewModelScope.launchCatching({}) {
            val (games, bets) = repository.casinoFilterOptions(type)
            // `getValue` needs every offered type to have an entry in `GAME_TYPE_TITLES`. `ifEmpty
            // { null }` turns an empty offer into the same hidden state as no answer.
            gameTypes.value = games.map { CasinoFilterItem.GameType(it, resourceManager.getString(GAME_TYPE_TITLES.getValue(it))) }.ifEmpty { null }
            betTypes.value = bets.map { CasinoFilterItem.BetType(it, resourceManager.getString(BET_TYPE_TITLES.getValue(it))) }.ifEmpty { null }
        }
    }

    /**
     * Only the tapped kind changes. For example, choosing a bet type keeps the chosen game type.
     */
    fun onItemClicked(item: CasinoFilterItem) {
        selection.value = when (item) {
            is CasinoFilterItem.GameType -> selection.value.copy(gameType = item.type)
            is CasinoFilterItem.BetType -> selection.value.copy(betType = item.type)
        }
    }

    /**
     * Resets only the unsaved choice; the applied filter changes only on apply.
     */
    fun onResetClicked() {
        selection.value = CasinoFilterModel()
    }

    fun onApplyClicked() {
        // Writes the choice before leaving, so the history screen finds the new filter when it
        // resumes.
        filterRepository.apply(selection.value)
        router.exit()
    }

    fun onBackClicked() {
        router.exit()
    }

    /**
     * Replaces the whole choice, for example after the screen is restored. Note that the model
     * takes the game type first.
     */
    protected fun restore(betType: CasinoHistoryBetTypeModel, gameType: CasinoHistoryGameTypeModel) {
        selection.value = CasinoFilterModel(gameType, betType)
    }

    private companion object {
        /**
         * Title for each game type; every type the server may offer must be listed here.
         */
        val GAME_TYPE_TITLES = mapOf(
            CasinoHistoryGameTypeModel.ALL to R.string.casino_filter_all_games,
            CasinoHistoryGameTypeModel.SLOTS to R.string.casino_filter_slots,
            CasinoHistoryGameTypeModel.LIVE_CASINO to R.string.casino_filter_live_casino,
            CasinoHistoryGameTypeModel.ONE_X_GAMES to R.string.casino_filter_games,
        )
        /**
         * Title for each bet type.
         */
        val BET_TYPE_TITLES = mapOf(
            CasinoHistoryBetTypeModel.ALL to R.string.casino_filter_all_bets,
            CasinoHistoryBetTypeModel.REAL_MONEY to R.string.casino_filter_real_money,
            CasinoHistoryBetTypeModel.BONUS to R.string.casino_filter_bonus,
        )
    }
}
