/*
 * Drives the quick-bet sheet with state flows that start from the tapped outcome's values and are
 * replaced once the server's details arrive. Creation loads the details. makeBet picks the first
 * non-bonus account, posts the stake at the current coefficient, and puts the outcome, placed or
 * refused, into message. Adding to the coupon needs the loaded details and delivers the coupon's
 * result once, through a channel, to the sheet.
 */
package org.melvorix.make_bet.impl.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kv0.BetTypeModel
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.core.data.BalanceRepository
import org.melvorix.make_bet.impl.R
import org.melvorix.make_bet.impl.data.BetDetails
import org.melvorix.make_bet.impl.data.MakeBetRepository
import org.melvorix.make_bet.impl.data.QuickBetResult
import p60.DownloadVideoBackgroundEvent

/** The outcome a bet tap chose: the event and the outcome's name and coefficient as shown. */
data class MakeBetArgs(
    val gameId: Long,
    val team1: String,
    val team2: String,
    val betName: String,
    val coef: Double,
) : Serializable

/**
 * The make-bet sheet: the tabs (simple, and promo when the server offers it), the outcome's
 * coefficient and stake limits from the server, and a simple bet from the user's main account.
 */
class MakeBetViewModel @Inject constructor(
    val args: MakeBetArgs,
    private val repository: MakeBetRepository,
    private val balanceRepository: BalanceRepository,
    private val couponRepository: CouponRepository,
) : ViewModel() {

    private val betTypesState = MutableStateFlow<List<BetTypeModel>>(emptyList())
    /**
     * Starts at the coefficient the user saw and is replaced by the server's value once the
     * details load; bets and coupon adds use whatever value is held here.
     */
    private val coefState = MutableStateFlow(args.coef)
    private val detailsState = MutableStateFlow<BetDetails?>(null)
    private val messageState = MutableStateFlow<BetOutcome?>(null)
    private val loadingState = MutableStateFlow(false)

    val betTypes: StateFlow<List<BetTypeModel>> get() = betTypesState
    val coef: StateFlow<Double> get() = coefState
    val betDetails: StateFlow<BetDetails?> get() = detailsState
    val message: StateFlow<BetOutcome?> get() = messageState
    val loading: StateFlow<Boolean> get() = loadingState

    /** The add-to-coupon widget, shown when the coupon takes the outcome. */
    val addToCouponWidgetState: StateFlow<Boolean> get() = addToCouponState
    /**
     * Declared after its getter, which reads it only when accessed, so the declaration order does
     * not matter.
     */
    private val addToCouponState = MutableStateFlow(false)

    /** How the coupon took the outcome the user added. */
    val addToCouponAction: Flow<DownloadVideoBackgroundEvent> get() = addToCouponActions.receiveAsFlow()
    /**
     * Buffered, so send returns before the sheet collects; receiveAsFlow hands each result to a
     * single collector, once.
     */
    private val addToCouponActions = Channel<DownloadVideoBackgroundEvent>(Channel.BUFFERED)

    init {
        viewModelScope.launch {
            try {
                val details = repository.details(args.gameId, args.betName)
                coefState.value = details.coef
                detailsState.value = details
                // A market id of 0 means the coupon does not take the outcome, so the widget stays
                // hidden.
                addToCouponState.value = details.betId != 0L
                // Simple is always offered, and promo is added only when the details allow promo
                // codes.
                betTypesState.value = listOfNotNull(SIMPLE, PROMO.takeIf { details.promo })
            } catch (e: Exception) {
                // On failure only the simple page is shown, the coefficient stays the tapped one,
                // the details stay null, and the error text becomes the message.
                betTypesState.value = listOf(SIMPLE)
                messageState.value = BetOutcome.Refused(e.message.orEmpty())
            }
        }
    }

    fun makeBet(sum: Double) {
        // Drops taps while a bet runs. The flag is set before launching, so a second tap on the
        // main thread is dropped as well.
        if (loadingState.value) return
        loadingState.value = true
        viewModelScope.launch {
            messageState.value = try {
                // first throws when every account is a bonus account; the catch turns that, like
                // any request error, into a refused outcome.
                val account = balanceRepository.accounts().first { !it.bonus }
                BetOutcome.Placed(repository.makeBet(args.gameId, args.betName, coefState.value, sum, account.id))
            } catch (e: Exception) {
                BetOutcome.Refused(e.message.orEmpty())
            }
            // Reset after either outcome, so the button is enabled again.
            loadingState.value = false
        }
    }

    /** Puts the outcome in the user's coupon in place of the event's outcome there. */
    fun onAddToCouponClick() {
        // Without loaded details there is no market id, so the click does nothing.
        val details = detailsState.value ?: return
        viewModelScope.launch {
            try {
                val game = SingleBetGame(args.gameId, 0, "", args.team1, args.team2, 0)
                // Uses the market id from the details and the current coefficient, not the tapped
                // one.
                val bet = SimpleBetZip(args.gameId, details.betId, args.betName, coefState.value)
                addToCouponActions.send(couponRepository.addEvent(game, bet, replace = true))
            } catch (e: Exception) {
                messageState.value = BetOutcome.Refused(e.message.orEmpty())
            }
        }
    }

    sealed interface BetOutcome {
        data class Placed(val result: QuickBetResult) : BetOutcome
        data class Refused(val message: String) : BetOutcome
    }

    companion object {
        /**
         * The ids also serve as page ids in the tabs adapter.
         */
        val SIMPLE = BetTypeModel(0, R.string.make_bet_simple)
        val PROMO = BetTypeModel(1, R.string.make_bet_promo)
    }
}
