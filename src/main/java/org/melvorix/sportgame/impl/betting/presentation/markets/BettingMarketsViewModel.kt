package org.melvorix.sportgame.impl.betting.presentation.markets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.sportgame.api.betting.domain.models.EventBet
import org.melvorix.sportgame.impl.R
import org.melvorix.sportgame.impl.betting.presentation.base.MarketsViewModel
import org.melvorix.sportgame.impl.betting.presentation.markets.adapter.MarketUiModel
import org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters.BetChoiceButtonUiModel
import org.melvorix.sportgame.impl.game_screen.data.SportGameRepository
import org.melvorix.ui_common.resources.UiText
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import p60.DownloadVideoBackgroundEvent

/**
 * A sport game's markets with their coefficients; a tapped coefficient opens its outcome's
 * make-bet sheet, and an outcome confirmed over the event's one in the coupon replaces it there.
 */
class BettingMarketsViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: SportGameRepository,
    private val couponRepository: CouponRepository,
) : MarketsViewModel() {

    private val gameId: Long = savedStateHandle.get<Long>(BettingMarketsFragment.GAME_ID_KEY) ?: 0L
    private val state = MutableStateFlow<MarketsState>(MarketsState.Loading)
    private val quickBets = MutableSharedFlow<QuickBetState>()
    private val actions = Channel<Action>(Channel.BUFFERED)
    private val couponEvents = Channel<DownloadVideoBackgroundEvent>(Channel.BUFFERED)

    /** The game's outcomes in the order shown: a button's betId is its place here. */
    private var bets: List<EventBet> = emptyList()

    val marketsState: Flow<MarketsState> get() = state
    override val quickBetState: Flow<QuickBetState> get() = quickBets
    override val viewActions: Flow<Action> = actions.receiveAsFlow()

    /** How the coupon took an outcome put in it over the event's one. */
    val couponResults: Flow<DownloadVideoBackgroundEvent> = couponEvents.receiveAsFlow()

    init {
        viewModelScope.launch {
            val game = runCatching { repository.game(gameId) }.getOrNull()
            val markets = game?.markets.orEmpty().filter { it.bets.isNotEmpty() }
            bets = markets.flatMap { market -> market.bets.map { EventBet(gameId, game!!.team1, game.team2, it.name, it.coef) } }
            var betId = 0L
            state.value = if (markets.isEmpty()) MarketsState.Empty else MarketsState.Markets(
                markets.map { market ->
                    MarketUiModel(market.name, market.bets.map {
                        BetChoiceButtonUiModel(betId++, it.coef, UiText.ByString(it.name), UiText.ByString(it.coef.toString()), R.drawable.cyber_bet_choice_background)
                    })
                }
            )
        }
    }

    fun onBetClicked(betId: Long, param: Double) {
        bets.getOrNull(betId.toInt())?.let { actions.trySend(Action.NavigateToBet(it)) }
    }

    fun onSimpleBetConfirmed(game: SingleBetGame, bet: SimpleBetZip) {
        viewModelScope.launch {
            runCatching { couponRepository.addEvent(game, bet, replace = true) }.onSuccess { couponEvents.send(it) }
        }
    }

    // No quick bet is placed on this page (a coefficient opens the make-bet sheet, which places
    // the bet): no quick bet state to reset, nor answers of its dialogs.
    override fun resetState() = Unit

    override fun onResultDialogDismissed(screenName: String, confirmed: Boolean) = Unit

    override fun onCouponHasSameEventConfirmed() = Unit

    override fun onNotEnoughMoneyReplenish() = Unit

    override fun onSuccessBetShown(betMode: BetMode) = Unit

    sealed interface MarketsState {
        object Loading : MarketsState
        data class Markets(val markets: List<MarketUiModel>) : MarketsState
        object Empty : MarketsState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<BettingMarketsViewModel>
}
