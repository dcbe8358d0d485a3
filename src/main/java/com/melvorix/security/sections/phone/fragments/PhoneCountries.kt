package com.melvorix.security.sections.phone.fragments

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.security.impl.data.CountryResponse
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry

/** The countries' phone codes as choices, and the one whose code starts [phone] (the longest code wins). */
internal object PhoneCountries {
    fun choices(list: List<CountryResponse>): List<RegistrationChoice> =
        list.map { RegistrationChoice(it.id, it.name.orEmpty(), it.code.orEmpty()) }

    fun of(choices: List<RegistrationChoice>, phone: String): RegistrationChoice? =
        choices.filter { phone.startsWith(it.code) }.maxByOrNull { it.code.length }

    fun dual(choice: RegistrationChoice): DualPhoneCountry = DualPhoneCountry(choice.code, "", DualPhoneCountry.PhoneMask(MASK))

    private const val MASK = "#########"
}
