package org.melvorix.registration.impl.domain.models

import org.melvorix.registration.api.domain.models.RegistrationType

/** One field of a registration type's form, in the server's order. */
data class RegistrationFieldConfig(val type: RegistrationFieldType, val required: Boolean)

/** The form of each registration type, as the server gives it. */
data class RegistrationFieldsConfig(val forms: Map<RegistrationType, List<RegistrationFieldConfig>> = emptyMap()) {
    fun fieldsOf(type: RegistrationType): List<RegistrationFieldConfig> = forms[type].orEmpty()
    fun types(): List<RegistrationType> = forms.keys.toList()
}

/** What a registration type asks for. */
class RegistrationSettings(private val fields: List<RegistrationFieldConfig>) {
    fun isPhoneRequired(): Boolean = fields.any { it.type == RegistrationFieldType.PHONE && it.required }
    fun isEmailRequired(): Boolean = fields.any { it.type == RegistrationFieldType.EMAIL && it.required }
}

/** The server's password rules, shown above the password field. */
data class PasswordRules(
    val minLength: Int = 0,
    val maxLength: Int = 0,
    val needDigit: Boolean = false,
    val needLetter: Boolean = false,
    val needUpperCase: Boolean = false,
)

/** Registration settings of the app, read each time the form is drawn. */
data class RegistrationAppSettings(val passwordRules: PasswordRules = PasswordRules())

/** An entry of a registration list (country, currency, bonus, region, …). */
data class RegistrationChoiceItem(val id: Int, val title: String, val code: String = "")

/** A registered account: its number, password and sign-in token. */
data class RegistrationResult(val userId: Long, val password: String, val token: String)
