/*
 * Declares the contract for the dialog showing one authenticator operation. By default commands
 * are skipped when no view is attached. The completion state and notification details persist as
 * latest values and are restored on reattachment.
 */
package org.melvorix.authenticator.ui.views

import models.AuthenticatorInfo
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.ui_common.moxy.views.BaseNewView

@StateStrategyType(SkipStrategy::class)
interface AuthenticatorOperationView : BaseNewView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOperationCompletion(confirmed: Boolean)

    fun updateTimer(timerText: String, partLeft: Float)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNotificationInformation(authenticatorItem: AuthenticatorInfo)

    fun showLoading(visible: Boolean)

    fun report(authenticatorItem: AuthenticatorInfo)

    fun dismissDialog()
}
