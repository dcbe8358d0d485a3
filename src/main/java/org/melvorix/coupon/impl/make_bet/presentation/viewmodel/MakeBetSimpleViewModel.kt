/*
 * Adds a summary of the stake to the shared bet panel: the coefficient, the possible win and the
 * bonus line. These are refreshed whenever the coupon, the stake, the account or the chosen block
 * changes. It also offers quick stakes built from the coupon's minimum bet, and the advance the
 * stake needs beyond the account's money. A block chosen through onBlockBet narrows the
 * coefficient to that block's events until a successful bet clears it.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import betmodel.BetItem
import couponmodel.AdvanceUiModel
import couponmodel.CouponConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.core.data.BalanceRepository
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableContainer
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import taxmodel.TaxModel
import uistate.BalanceUiState
import uistate.ScheduleUiState

/** The simple bet: the stake at the coupon's current coefficient. */
class MakeBetSimpleViewModel @Inject constructor(
    couponRepository: CouponRepository,
    balanceRepository: BalanceRepository,
    resourceManager: resources.ResourceManager,
    router: Router,
    errorHandler: ErrorHandler,
    navBarRouter: NavBarRouter,
) : CouponMakeBetViewModel(couponRepository, balanceRepository, resourceManager, router, errorHandler, navBarRouter) {

    /** The coefficient, possible win and bonus of the stake; details shown while [isExpanded]. */
    data class BetBlockUiModel(
        val coef: String = "",
        val possibleWin: String = "",
        val tax: ((SpannableContainer) -> Unit)? = null,
        val isExpanded: Boolean = true,
    )

    /**
     * Starts with empty texts and expanded details; the collector in init fills it.
     */
    val betBlockState = MutableStateFlow(BetBlockUiModel())
    /**
     * Stays Default until a coupon with a positive minimum bet arrives.
     */
    val quickBetState = MutableStateFlow<ScheduleUiState>(ScheduleUiState.Default)

    /** The advance the stake needs beyond the account's money. */
    val advanceState: Flow<AdvanceUiModel> = AdvanceUiModelFlow(
        combine(sumState, balanceState) { sum, balance -> BetItem(sum, (balance as? BalanceUiState.Content)?.balance?.money ?: 0.0) },
        this,
    )

    init {
        viewModelScope.launchCatching({ errorHandler.handleError(it, BetBlockResetHandler(this)) }) {
            // The balance and the block are combined only to trigger a recompute: a new account
            // changes the currency, and a new block changes the coefficient. Example: a total
            // coefficient of 3.0, a stake of 10 and a 5 percent bonus give a win of 30 plus 1.
            combine(coupon, sumState, balanceState, blockToBet) { coupon, sum, _, _ -> coupon to sum }.collect { (coupon, sum) ->
                val coef = if (blockToBet.value != null) blockCoef() else coupon.totalCoef
                betBlockState.update {
                    it.copy(
                        coef = gi4.CoefCouponHelper().format(coef, 0),
                        possibleWin = money(possibleWin(sum, coef)),
                        tax = TaxBonusTitleBuilder(TaxModel(taxAmount(sum, coef)), this@MakeBetSimpleViewModel, CouponConfig(currency())),
                    )
                }
                // Quick stakes follow each coupon emission, so a new minimum bet updates them.
                updateQuickBets(coupon.minBet)
            }
        }
    }

    /**
     * Multiplies the coefficients of the chosen block's events. A block at 1.5 and 2.0 gives 3.0.
     * A block with no events gives 1.0.
     */
    private fun blockCoef(): Double = coupon.value.events.filter { it.blockId == blockToBet.value }.fold(1.0) { p, e -> p * e.bet.coef }

    /** Quick stakes: 5, 10 and 50 minimum bets. */
    private fun updateQuickBets(minBet: Double) {
        // A minimum bet of 0 or less fails the require, so quickBetState keeps its old value and
        // the error goes to the handler.
        runCatching {
            require(minBet > 0.0)
            // A minimum bet of 2 gives quick stakes of 10, 20 and 100.
            quickBetState.value = ScheduleUiState.QuickBets(QUICK_FACTORS.map { it * minBet })
        }.onFailure { QuickBetErrorHandler(this)(it, "") }
    }

    /**
     * A stake of 150 against 100 of money needs an advance of 50. A stake of 80 needs none, so the
     * result is 0.
     */
    fun mapAdvanceUiModel(betItem: BetItem): Double = (betItem.sum - betItem.money).coerceAtLeast(0.0)

    fun onStepInputChange(text: String) = onSumChange(text)

    fun onQuickBetClick(sum: Double) {
        // Replaces the stake rather than adding to it.
        sumState.value = sum
    }

    fun onBetBlockClick() = betBlockState.update { it.copy(isExpanded = !it.isExpanded) }

    /**
     * No autoCoef is passed, so the bet is placed at the current coefficient.
     */
    fun onMakeBetClick() = makeBet()

    /** The next bet goes on the block [blockId] alone. */
    fun onBlockBet(blockId: Int) {
        // The choice stays set until a successful bet clears it in the base class.
        blockToBet.value = blockId
    }

    override fun onBalanceError(throwable: Throwable) = errorHandler.handleError(throwable, BalanceErrorHandler(this))

    override fun onBetFailed(throwable: Throwable) = BetBlockResetHandler(this)(throwable, "")

    private companion object {
        // Multiples of the minimum bet offered as quick stakes.
        val QUICK_FACTORS = listOf(5.0, 10.0, 50.0)
    }
}
