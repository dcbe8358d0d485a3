/*
 * Declares what a phone-change screen can be told to show, on top of the base security view; by
 * default each call is delivered once, except showPhoneAndCountry.
 */
package com.melvorix.security.sections.phone.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry

@StateStrategyType(OneExecutionStateStrategy::class)
interface ChangePhoneView : BaseSecurityView {
    /**
     * Overrides the interface default so the last phone and country shown are replayed when a view
     * re-attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPhoneAndCountry(phone: String, dualPhoneCountry: DualPhoneCountry)
    fun showErrorMessage(message: Int)
    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)
    fun showAntiSpamText(visible: Boolean)
}
