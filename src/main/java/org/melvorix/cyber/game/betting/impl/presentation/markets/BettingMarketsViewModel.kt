/*
 * Keeps a cyber game's markets screen. A cold flow, while collected, fetches the game's markets
 * every 30 seconds and publishes them as one MarketsState. The fragment draws that state together
 * with the set of folded market ids in marketsFilterState. The last fetched game is kept so that a
 * tap on an outcome can build make-bet arguments with the teams' names. Taps go out as one-shot
 * Actions through a buffered channel. A confirmed outcome comes back as UpdateBet; onBetUpdated
 * then writes it into the coupon in place of the event's entry and reports AddEventToCoupon, or an
 * error on quickBetState.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nz0.MarketHeaderUiModel
import nz0.MarketUiModel
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.cyber.game.betting.impl.data.CyberMarkets
import org.melvorix.cyber.game.betting.impl.data.CyberMarketsRepository
import org.melvorix.cyber.game.betting.impl.presentation.markets.model.BettingMarketsScreenParams
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs
import p60.DownloadVideoBackgroundEvent

/**
 * A cyber game's markets, reloaded while the screen is in front; a tap on an outcome opens the
 * make-bet sheet, an outcome confirmed over the one in the coupon replaces it there.
 */
class BettingMarketsViewModel @Inject constructor(
    private val params: BettingMarketsScreenParams,
    private val repository: CyberMarketsRepository,
    private val couponRepository: CouponRepository,
) : ViewModel() {

    /**
     * Loading lasts only until the first answer. A failed first load turns it into Empty, while a
     * failed later load leaves the last state shown.
     */
    sealed class MarketsState {
        data class Markets(val markets: List<MarketUiModel>) : MarketsState()
        object Loading : MarketsState()
        object Empty : MarketsState()
        object NoAvailableBets : MarketsState()
        /**
         * Shown when no market is open but the answer's hidden count is above zero; [count] is
         * that count.
         */
        data class HiddenMarkets(val count: Long) : MarketsState()
    }

    sealed class QuickBetError {
        object NetworkError : QuickBetError()
        data class SnackbarError(val message: String) : QuickBetError()
        data class NotEnoughMoney(val title: String) : QuickBetError()
        data class GenericError(val message: String) : QuickBetError()
    }

    sealed class QuickBetState {
        data class Success(
            val betResult: BetResult,
            val betValue: String,
            val currencySymbol: String,
            val potentialWinningTitle: Int,
            val potentialWinningSum: Double,
            val balanceId: Long,
        ) : QuickBetState()

        object Idle : QuickBetState()
        data class Error(val error: QuickBetError) : QuickBetState()
    }

    sealed class Action {
        data class ShowMakeBetDialog(val parameters: MakeBetArgs, val coupon: Boolean, val couponOpenedFrom: String) : Action()
        data class UpdateBet(val singleBetGame: SingleBetGame, val simpleBetZip: SimpleBetZip) : Action()
        object CouponExists : Action()
        object SameEvent : Action()
        data class AddEventToCoupon(val game: DownloadVideoBackgroundEvent) : Action()
    }

    /**
     * load compares against Loading to tell whether anything has been shown yet, so this must stay
     * the initial value.
     */
    private val mutableMarketsState = MutableStateFlow<MarketsState>(MarketsState.Loading)
    val marketsState: StateFlow<MarketsState> get() = mutableMarketsState

    /** The markets folded by a tap on their title. */
    private val collapsed = MutableStateFlow<Set<Long>>(emptySet())
    val marketsFilterState: StateFlow<Set<Long>> get() = collapsed

    /**
     * With no replay, an error emitted while nothing collects is lost.
     */
    private val mutableQuickBetState = MutableSharedFlow<QuickBetState>()
    val quickBetState: Flow<QuickBetState> get() = mutableQuickBetState

    /**
     * Buffered so that trySend from click handlers does not drop an action at once. receiveAsFlow
     * hands each action to a single collector, once.
     */
    private val actions = Channel<Action>(Channel.BUFFERED)
    val viewActions: Flow<Action> = actions.receiveAsFlow()

    /**
     * The last successful answer. It stays null until the first load succeeds, and until then
     * outcome taps are ignored.
     */
    private var game: CyberMarkets? = null
    private var bottomSheetState = 0
    private var coefViewType = 0

    /** Loads the markets every [RELOAD_MILLIS] while collected. */
    val marketsLoadStatus: Flow<Unit> = flow {
        // Runs until the collecting coroutine is cancelled, which takes effect at the suspension
        // points. Loading comes before emit, so each Unit means a load has finished. The pause
        // follows the load, so the period is load time plus 30 s: collected for 65 s with instant
        // loads, it loads at 0, 30 and 60 s.
        while (true) {
            load()
            emit(Unit)
            delay(RELOAD_MILLIS)
        }
    }

    private suspend fun load() {
        // Any failure ends the call without touching game or, past the first load, the shown
        // state.
        val answer = runCatching { repository.markets(params.gameId) }.getOrElse {
            if (mutableMarketsState.value == MarketsState.Loading) mutableMarketsState.value = MarketsState.Empty
            return
        }
        game = answer
        // Open markets win over hidden ones. For example, no markets and hidden 3 gives
        // HiddenMarkets(3), while no markets and hidden 0 gives NoAvailableBets.
        mutableMarketsState.value = when {
            answer.markets.isNotEmpty() -> MarketsState.Markets(
                answer.markets.map { MarketUiModel(it.betId, it.marketId, it.market, it.name, it.coef) }
            )
            answer.hidden > 0 -> MarketsState.HiddenMarkets(answer.hidden)
            else -> MarketsState.NoAvailableBets
        }
    }

    fun onFilterClick(header: MarketHeaderUiModel) {
        // Toggles one id. From {5}, a tap on header 5 gives {} and a tap on header 7 gives {5, 7}.
        collapsed.update { if (header.marketId in it) it - header.marketId else it + header.marketId }
    }

    fun onMarketClick(market: MarketUiModel) {
        // Shadows the field with a non-null copy; before the first successful load the tap does
        // nothing.
        val game = game ?: return
        actions.trySend(
            Action.ShowMakeBetDialog(MakeBetArgs(params.gameId, game.team1, game.team2, market.name, market.coef), false, params.subSource)
        )
    }

    /** Unfolds market [marketId]. */
    fun revertMarketFiltersName(marketId: Long) {
        // Removing an id not in the set leaves it unchanged.
        collapsed.update { it - marketId }
    }

    /** Quick bets are not offered on this page: the outcome goes to the make-bet sheet. */
    fun onQuickBetClick(market: MarketUiModel) = onMarketClick(market)

    fun onCoefViewTypeChanged(type: Int) {
        coefViewType = type
    }

    fun onBottomSheetStateChanged(state: Int) {
        bottomSheetState = state
    }

    fun onQuickBetStateHandled() = Unit

    /** The outcome replaces the event's one in the coupon. */
    fun onBetUpdated(game: SingleBetGame, bet: SimpleBetZip) {
        viewModelScope.launch {
            // replace = true makes this outcome take the place of the event's entry in the coupon.
            // The repository's answer goes to the view as AddEventToCoupon, and a failure becomes
            // a snackbar error whose text is empty when the exception has no message.
            runCatching { couponRepository.addEvent(game, bet, replace = true) }
                .onSuccess { actions.send(Action.AddEventToCoupon(it)) }
                .onFailure { mutableQuickBetState.emit(QuickBetState.Error(QuickBetError.SnackbarError(it.message.orEmpty()))) }
        }
    }

    fun onBetExistErrorResult() = Unit

    fun onSameEventResult() = Unit

    fun onNotEnoughMoneyResult() = Unit

    /** The user chose to put [bet] in the coupon in place of the event's outcome there. */
    fun onQuickBetConfirmed(game: SingleBetGame, bet: SimpleBetZip) {
        // Only routes the choice back through the view; the coupon itself changes in onBetUpdated.
        actions.trySend(Action.UpdateBet(game, bet))
    }

    fun onHistoryClick(betResult: BetResult) = Unit

    private companion object {
        /**
         * The pause after each load in marketsLoadStatus, 30 seconds.
         */
        const val RELOAD_MILLIS = 30_000L
    }
}
