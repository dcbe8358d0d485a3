/*
 * Declares the commands a phone-binding screen receives, on top of the base security view. Methods
 * without their own annotation use AddToEndSingleStrategy, so their latest call is replayed to a
 * re-attached view. Dialogs, captcha, anti-spam text and clearing the number are one-shot.
 */
package com.melvorix.security.sections.phone.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry

@StateStrategyType(AddToEndSingleStrategy::class)
interface PhoneBindingView : BaseSecurityView {
    /**
     * updatePhoneCode, hidePhoneCodeArrow and insertCountryCode each keep only their latest call
     * under the interface default.
     */
    fun updatePhoneCode(dualPhoneCountry: DualPhoneCountry)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRegistrationChoiceItemDialog(countries: List<RegistrationChoice>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCountryPhonePrefixPickerDialog(countries: List<RegistrationChoice>)
    fun hidePhoneCodeArrow()

    fun insertCountryCode(dualPhoneCountry: DualPhoneCountry)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLogoutDialog(exitWithProcessChangedMessage: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAntiSpamText(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearPhoneNumber()
}
