package jv2

import org.melvorix.registration.impl.domain.models.RegistrationFieldType

/**
 * A value the user has given a form field.
 */
sealed interface FilledRegistrationFieldModel {
    val type: RegistrationFieldType

    /** Typed text (names, e-mail, password, promo code, …). */
    data class Text(override val type: RegistrationFieldType, val value: String) : FilledRegistrationFieldModel

    /** An entry picked from a list (country, currency, bonus, region, gender, …). */
    data class Choice(override val type: RegistrationFieldType, val id: Int, val title: String) : FilledRegistrationFieldModel

    /** A ticked or cleared box. */
    data class Flag(override val type: RegistrationFieldType, val checked: Boolean) : FilledRegistrationFieldModel

    /** The phone: its country's code and the number typed after it. */
    data class Phone(val countryId: Int, val phoneCode: String, val phoneBody: String) : FilledRegistrationFieldModel {
        override val type: RegistrationFieldType get() = RegistrationFieldType.PHONE
    }
}
