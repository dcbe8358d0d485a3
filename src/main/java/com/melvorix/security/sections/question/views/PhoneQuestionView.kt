/*
 * Declares what the phone-country screen must support: the presenter sends it a list of countries
 * and a chosen country code.
 */
package com.melvorix.security.sections.question.views

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.ui_common.moxy.views.BaseNewView
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry

/**
 * Every call is run once on a view and then dropped, so nothing replays when a view reattaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PhoneQuestionView : BaseNewView {

    fun showCountriesAndPhoneCodes(countries: List<RegistrationChoice>)

    fun insertCountryCode(dualPhoneCountry: DualPhoneCountry)
}
