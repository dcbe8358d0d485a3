/*
 * Lists the commands a presenter sends to the registration-activation screen: SMS timer progress,
 * code-field enabling, rate-limit and expired-token notices, anti-spam text and successful
 * registration.
 */
package com.melvorix.security.sections.activation.reg

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import org.melvorix.security_core.BaseSecurityView

/**
 * One-shot strategy: a call made while no screen is attached is held and run once on attach, not
 * replayed after that.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface ActivateRegistrationView : BaseSecurityView {
    fun showSmsSent(timeSeconds: Int)
    fun showTooManyRequestsError()
    fun enableSmsCodeField()
    fun onTimerCompleted()
    fun onRegisterSuccess(login: Long, password: String, phone: String, showInfo: Boolean)
    fun showTokenExpiredDialog(message: String)
    fun rebindClick()
    fun showAntiSpamText(visible: Boolean)
    fun showExitWarning()
    fun showSmsResendTime(time: Int)
    fun onTimerStarted()
}
