/*
 * Declares the callbacks a presenter drives on the email code screen; the class-level strategy
 * makes each declared command run once rather than replay.
 */
package com.melvorix.security.sections.email.send_code

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(OneExecutionStateStrategy::class)
interface EmailSendCodeView: BaseSecurityView {
    fun showRequestError()
    fun timerStarted()
    fun timerCompleted()
    fun showExitWarning()
    fun successEmail()
    fun showSmsResendTime(time: Int)
}
