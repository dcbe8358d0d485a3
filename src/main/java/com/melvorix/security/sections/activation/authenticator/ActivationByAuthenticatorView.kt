/*
 * Declares the authenticator activation screen's view calls and, through Moxy annotations, how
 * long each call is kept for replay to a view that attaches later.
 */
package com.melvorix.security.sections.activation.authenticator

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(OneExecutionStateStrategy::class)
interface ActivationByAuthenticatorView : BaseSecurityView {

    /**
     * Overrides the interface-wide OneExecution so that the latest push code survives
     * reattachment.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun fillPushCode(code: String)
    fun showMessage(message: String)
    fun showOperationRejectedDialog()
    fun showErrorWithExit(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessageWithDeviceName(deviceName: String)
}
