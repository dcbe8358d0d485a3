package org.melvorix.client1.makebet.base.bet

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.betting.core.zip.model.bet.BetInfo
import org.melvorix.client1.makebet.presentation.BetChangeType
import org.melvorix.ui_common.moxy.views.BaseNewView

/** A bet type page of the make-bet sheet, as its presenter drives it. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface BaseBetTypeView : BaseNewView {
    fun showSnackbarError(throwable: Throwable)

    fun showError(error: String)

    fun close()

    fun setProgressVisible(show: Boolean)

    fun hideProgress()

    /** A bet on these events exists: the next error dialog's confirm repeats the bet. */
    fun showBetHasAlreadyDialog()

    fun showErrorDialog(error: String)

    fun showBetChangeMessage(betChangeType: BetChangeType)

    fun showSingleBet(singleBetGame: SingleBetGame, betInfo: BetInfo, betChangeType: BetChangeType)
}
