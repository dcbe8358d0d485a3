/*
 * Drives the SwipeX screen from the shared data source: it reloads sports and cards whenever the
 * saved filter changes, and reads the bet sum from there when betting. The card list held here is
 * the source of truth. Passes and accepted bets remove its top card and republish it as Content,
 * while a refused bet tells the stack to rewind. One-off actions go through an unbounded channel,
 * and the strip, balance, minimum bet and bet settings are separate flows.
 */
package org.melvorix.swipex.impl.presentation.swipex

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexcore.utils.ValueFormatter
import com.melvorix.onexcore.utils.ValueType
import com.melvorix.onexuser.domain.balance.model.Balance
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.FilterItem
import models.SportItem
import org.melvorix.core.data.BalanceRepository
import org.melvorix.swipex.impl.R
import org.melvorix.swipex.impl.data.SwipexEvent
import org.melvorix.swipex.impl.data.SwipexFilter
import org.melvorix.swipex.impl.data.SwipexLocalDataSource
import org.melvorix.swipex.impl.data.SwipexRepository
import org.melvorix.swipex.impl.data.SwipexSport
import org.melvorix.swipex.impl.presentation.SwipexFilterScreen
import org.melvorix.swipex.impl.presentation.swipex.cardstack.SwipeType
import org.melvorix.swipex.impl.presentation.swipex.model.SwipexBetSettingsUiModel
import org.melvorix.swipex.impl.presentation.swipex.model.SwipexCardUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * SwipeX: the event cards of the chosen sports (the filter, narrowed further by a sport of the
 * strip), a right swipe betting the bet sum on the card's outcome from the main account, a left
 * one passing it. A refused bet brings its card back.
 */
class SwipexViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SwipexRepository,
    private val balanceRepository: BalanceRepository,
    private val localDataSource: SwipexLocalDataSource,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    sealed interface UiState {
        data class Content(val cards: List<SwipexCardUiModel>, val forceUpdate: Boolean) : UiState
        object AllCardsSwiped : UiState
        object Loading : UiState
        data class Error(val lottieConfig: LottieConfig) : UiState
    }

    sealed interface UiAction {
        object ClearCards : UiAction
        object ShowChangeBetSumDialog : UiAction
        object RewindCard : UiAction
        object ShowChangeFiltersDialog : UiAction
        object ShowNotEnoughMoneyDialog : UiAction
        object ShowOnboarding : UiAction
        object ShowProgress : UiAction
        object HideProgress : UiAction
        data class ShowErrorMessage(val message: String) : UiAction
        data class ShowMessageWithIcon(val message: String, val iconRes: Int) : UiAction
        data class ShowBetSuccess(val coefficient: String, val betSum: String) : UiAction
    }

    private val uiState = MutableStateFlow<UiState>(UiState.Loading)
    private val uiAction = Channel<UiAction>(Channel.UNLIMITED)
    private val filterUiState = MutableStateFlow<List<AdapterItem>>(emptyList())
    private val balance = MutableStateFlow<Balance?>(null)
    private val minBet = MutableStateFlow(0.0)

    /** The cards still to swipe, the top one first. */
    private var cards = mutableListOf<SwipexEvent>()
    private var sports: List<SwipexSport> = emptyList()
    /** The strip's sport the cards are narrowed to, if any. */
    private var selectedSportId: Long? = savedStateHandle.get<Long>(SELECTED_SPORT)
    /**
     * Kept so that a new load can cancel one still running.
     */
    private var loadJob: Job? = null

    init {
        // The flag lives in the singleton data source, so the onboarding is sent once per app run,
        // however often this screen opens.
        if (!localDataSource.onboardingShown) {
            localDataSource.onboardingShown = true
            uiAction.trySend(UiAction.ShowOnboarding)
        }
        // A StateFlow hands its current value to a new collector, so this runs the first load at
        // once. It runs another load each time the filter is set to a different value.
        viewModelScope.launch { localDataSource.filter.collect { load() } }
        viewModelScope.launch {
            // Each call is wrapped on its own, so a failed minimum bet does not stop the balance
            // load; failures leave 0.0 and null.
            runCatching { minBet.value = repository.minBet() }
            runCatching { balance.value = balanceRepository.accounts().first { !it.bonus } }
        }
    }

    fun getUiState(): Flow<UiState> = uiState

    fun getUiAction(): Flow<UiAction> = uiAction.receiveAsFlow()

    fun getFilterUiState(): StateFlow<List<AdapterItem>> = filterUiState

    fun getBetSettings(): Flow<SwipexBetSettingsUiModel> =
        combine(balance, localDataSource.betSum, minBet) { balance, betSum, minBet ->
            SwipexBetSettingsUiModel(
                amount = balance?.let { ValueFormatter.formatByType(it.money, ValueType.AMOUNT) }.orEmpty(),
                currency = balance?.currencySymbol.orEmpty(),
                betSum = ValueFormatter.formatByType(betSum ?: minBet, ValueType.LIMIT),
            )
        }

    private fun load() {
        uiState.value = UiState.Loading
        // Cancelling the previous job stops an older request from overwriting the newer one's
        // sports or cards.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                sports = repository.sports()
                updateStrip()
                cards = repository.events(cardsFilter()).toMutableList()
                showCards(forceUpdate = true)
            } catch (e: Exception) {
                // A cancelled load rethrows, so it ends without showing the error state.
                if (e is CancellationException) throw e
                uiState.value = UiState.Error(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.swipex_load_error, R.string.swipex_retry, ::load)
                )
            }
        }
    }

    /** The filter, or only the strip's chosen sport of it (its chosen championships, if any). */
    private fun cardsFilter(): SwipexFilter {
        val filter = localDataSource.filter.value
        val sportId = selectedSportId ?: return filter
        // Example: filter champIds {10, 20} and strip sport 1 with championships 10 and 11 give
        // champIds {10}. A strip sport with none of its championships in the filter, or one not in
        // the list, is asked for by its sport id alone.
        val champs = sports.firstOrNull { it.id == sportId }?.champs.orEmpty().map { it.id }.filter { it in filter.champIds }
        return if (champs.isEmpty()) SwipexFilter(sportIds = setOf(sportId)) else SwipexFilter(champIds = champs.toSet())
    }

    /** The filter entry, then the sports of the filter (all sports when nothing is chosen). */
    private fun updateStrip() {
        val filter = localDataSource.filter.value
        // A sport is shown when nothing is chosen, when it is chosen whole, or when any of its
        // championships is chosen.
        val shown = sports.filter { sport ->
            filter.sportIds.isEmpty() && filter.champIds.isEmpty() || sport.id in filter.sportIds || sport.champs.any { it.id in filter.champIds }
        }
        // The filter entry is always first, and the sport matching selectedSportId is marked.
        filterUiState.value = listOf<AdapterItem>(FilterItem(R.string.swipex_filter, R.drawable.swipex_ic_filter)) +
            shown.map { SportItem(it.id, 0L, "/static/img/android/sports/${it.id}.png", it.name, it.id == selectedSportId) }
    }

    private fun showCards(forceUpdate: Boolean) {
        if (cards.isEmpty()) {
            uiState.value = UiState.AllCardsSwiped
            // An empty list switches to the all-swiped state and asks for the change-filters
            // dialog.
            uiAction.trySend(UiAction.ShowChangeFiltersDialog)
        } else {
            uiState.value = UiState.Content(cards.map(::toCard), forceUpdate)
        }
    }

    private fun toCard(event: SwipexEvent) = SwipexCardUiModel(
        gameId = event.id,
        champName = "${event.sportName}. ${event.champName}",
        team1 = event.team1,
        team2 = event.team2,
        start = if (event.live) "Live" else DATE_FORMAT.format(Date(event.startTime * 1000)),
        betName = event.bet,
        coef = ValueFormatter.formatByType(event.coef, ValueType.AMOUNT),
    )

    fun onPassSwipe(swipeType: SwipeType) = Unit

    fun onCardPassed() {
        // With no card to remove, nothing is republished.
        cards.removeFirstOrNull() ?: return
        showCards(forceUpdate = false)
    }

    fun onBetSwipe(swipeType: SwipeType) {
        // The top card and the sum are fixed at swipe time, so changing the bet sum while the
        // request runs does not affect this bet.
        val event = cards.firstOrNull() ?: return
        val sum = localDataSource.betSum.value ?: minBet.value
        uiAction.trySend(UiAction.ShowProgress)
        viewModelScope.launch {
            try {
                // The accounts are read again for each bet and the first non-bonus one pays. Its
                // shown balance is then replaced by the one the server returns.
                val account = balanceRepository.accounts().first { !it.bonus }
                val result = repository.bet(event, sum, account.id)
                balance.value = account.copy(money = result.balance)
                // Removed by reference, since SwipexEvent does not override equals. The card stays
                // in the list if the bet fails.
                cards.remove(event)
                uiAction.trySend(
                    UiAction.ShowBetSuccess(
                        ValueFormatter.formatByType(result.coef, ValueType.AMOUNT),
                        ValueFormatter.formatWithCurrency(result.sum, account.currencySymbol, ValueType.LIMIT),
                    )
                )
                showCards(forceUpdate = false)
            } catch (e: Exception) {
                // The card was never removed from the list, so rewinding the stack brings the view
                // back in line with it.
                uiAction.trySend(UiAction.RewindCard)
                // Only a server error with the insufficient-funds code opens the not-enough-money
                // dialog; any other error shows its message.
                val notEnoughMoney = e is ServerException && e.errorCode == ErrorsCode.InsufficientFunds
                uiAction.trySend(if (notEnoughMoney) UiAction.ShowNotEnoughMoneyDialog else UiAction.ShowErrorMessage(e.message.orEmpty()))
            }
            // Sent after either branch, so the progress shown at the swipe is hidden on success
            // and on failure.
            uiAction.trySend(UiAction.HideProgress)
        }
    }

    fun onSwipeCanceled() = Unit

    fun onBackPressed() = router.exit()

    fun onBetSumClick() {
        uiAction.trySend(UiAction.ShowChangeBetSumDialog)
    }

    fun onGoToFilterClick() = Unit

    /**
     * The filter opens with the strip's sport expanded, or with none (0).
     */
    fun onFilterItemClick() = router.navigateTo(SwipexFilterScreen(selectedSportId ?: 0L, 0L))

    /** A sport of the strip narrows the cards to it; tapped again, it lifts the narrowing. */
    fun onSportItemClick(sportId: Long, champId: Long) {
        // takeIf yields null when the tapped sport is already selected, so a second tap clears it.
        selectedSportId = sportId.takeIf { it != selectedSportId }
        savedStateHandle[SELECTED_SPORT] = selectedSportId
        // The stack is cleared before reloading, so no cards from the old narrowing remain on
        // screen.
        uiAction.trySend(UiAction.ClearCards)
        load()
    }

    /** Payments are not part of the app: the top-up has no screen to open. */
    fun onRefillBalanceClick() = Unit

    fun onChangeFiltersConfirmed() = Unit

    fun logDialogCancelClick() = Unit

    private companion object {
        const val SELECTED_SPORT = "SELECTED_SPORT"
        val DATE_FORMAT = SimpleDateFormat("dd.MM HH:mm", Locale.US)
    }
}
