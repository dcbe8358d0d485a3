/*
 * Declares the email activation screen's view calls; each one declared here is kept under
 * AddToEndSingle, so its latest call is replayed to a reattached view.
 */
package com.melvorix.security.sections.activation.email

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ActivateByEmailView : BaseSecurityView {

    fun enableCheckCode()
    fun showTokenExpiredDialog(message: String)
    fun timerStarted()
    fun timerCompleted()
    fun showExitWarning()
    fun onRegisterSuccess(login: Long, password: String, showInfo: Boolean)
    fun showSmsResendTime(time: Int)
}
