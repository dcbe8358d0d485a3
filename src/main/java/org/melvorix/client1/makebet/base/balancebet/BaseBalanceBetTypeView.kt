/*
 * Declares the screen contract a presenter drives for a bet placed against a balance. It adds bet
 * result, tax, limits, advance, quick-bet, balance and coefficient updates to the base bet view.
 * Commands use the interface-wide DefaultStateStrategy unless a method overrides it with Moxy's
 * OneExecutionStateStrategy, which delivers a command once instead of keeping it for replay.
 */
package org.melvorix.client1.makebet.base.balancebet

import betmodels.AdvanceModel
import betmodels.BetLimits
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.betting.core.tax.domain.models.GetTaxModel
import org.melvorix.client1.makebet.base.bet.BaseBetTypeView
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.makebet.api.utils.HintState
import viewstrategy.DefaultStateStrategy

@StateStrategyType(DefaultStateStrategy::class)
interface BaseBalanceBetTypeView : BaseBetTypeView {
    /**
     * Bet results, errors, the shown sum, limit visibility, hiding the result and the balance type
     * are one-shot commands, so a view that attaches later does not receive them again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBetResult(betResult: BetResult, sum: Double, currencySymbol: String, balanceId: Long)
    fun setBetEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAdvanceRequestEnabled(advanceRequestEnabled: Boolean) {}
    fun setTaxInfo(getTaxModel: GetTaxModel, currencySymbol: String, taxVisibleByDefault: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setQuickBetsVisible(show: Boolean, makeBetQuickBetsEnabled: Boolean)
    fun setVipBet(vipBet: Boolean) {}
    fun setAdvance(advance: AdvanceModel) {}
    fun setAdvanceVisible(advanceVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSum(sum: Double)
    fun setPossibleWin(possibleWin: Double)
    fun resetFields()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideBetResult()
    fun setHintState(hintState: HintState)
    fun hideBalance()
    fun setBetLimits(betLimits: BetLimits)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBetLimitsVisible(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBalanceType(balanceType: BalanceType)
    fun setBalance(balance: Balance)
    fun updateBalance()
    fun hideAdvance()
    /**
     * The show flag travels with the value, so one call both sets the coefficient and decides
     * whether it is visible.
     */
    fun setCoef(coef: Double, show: Boolean)
    fun setChangeBalanceAvailable(changeBalanceAvailable: Boolean)
}
