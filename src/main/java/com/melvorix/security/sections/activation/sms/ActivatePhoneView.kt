/*
 * Lists the commands a presenter sends to the phone-activation screen. They cover SMS resend and
 * code errors, captcha prompts, CUPIS verification results, a reset key to show as copied, and
 * success by enabling or by registration.
 */
package com.melvorix.security.sections.activation.sms

import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.data.models.sms.CupisVerificationState

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(OneExecutionStateStrategy::class)
interface ActivatePhoneView : BaseSecurityView {
    /**
     * Callers get false unless they pass a value; the view-state override cannot change this
     * default.
     */
    fun showExitWarning(reverseButtons: Boolean = false)
    fun checkNotificationsEnabled()

    /**
     * Overrides the one-shot default: every setState call stays queued and is replayed in order to
     * each newly attached view.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun setState(phone: String, alreadySend: Boolean)
    fun showSmsCodeCheckCupis(cupisState: CupisVerificationState, canShowCupisDialog: Boolean, message: String)
    fun showResetCodeCopied(resetSecretKey: String)
    fun showCantGetSmsCodeButton()
    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)
    fun showMessage(message: String)
    fun showCodeError(message: String)
    fun showAntiSpamText(visible: Boolean)
    fun showSuccessEnabled()
    fun onSuccessReg(login: Long, pass: String, phone: String)
    fun showSmsResented(phone: String, timeSeconds: Int)
}
