/*
 * Turns the registration endpoints into domain calls. It unwraps each ApiResponse with value(),
 * maps server names onto RegistrationFieldType by exact name, and builds the JSON bodies of the
 * password check and the registration. register is the one place where a server answer becomes an
 * exception: non-empty field errors are thrown as RegistrationFieldsException, which
 * RegistrationViewModel shows under the fields.
 */
package org.melvorix.registration.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import id.ServiceGenerator
import javax.inject.Inject
import jv2.FilledRegistrationFieldModel
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.domain.models.PasswordRules
import org.melvorix.registration.impl.domain.models.RegistrationAppSettings
import org.melvorix.registration.impl.domain.models.RegistrationChoiceItem
import org.melvorix.registration.impl.domain.models.RegistrationFieldConfig
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.domain.models.RegistrationFieldsConfig
import org.melvorix.registration.impl.domain.models.RegistrationResult

/** The server refused the form: the message for each refused field. */
class RegistrationFieldsException(val errors: Map<RegistrationFieldType, String>) :
    RuntimeException(errors.values.joinToString("\n"))

class RegistrationRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    private val api: RegistrationApi get() = serviceGenerator.getService(RegistrationApi::class)

    /**
     * An unknown type id counts as FULL, and a later form replaces an earlier one under the same
     * key, so forms with ids 1 and 9 leave only the second as FULL. Fields with unknown names are
     * dropped, and the map keeps the server's order.
     */
    suspend fun fieldsConfig(): RegistrationFieldsConfig = RegistrationFieldsConfig(
        api.fields().value().associate { form ->
            RegistrationType.fromId(form.type) to form.fields.orEmpty().mapNotNull { field ->
                fieldType(field.name)?.let { RegistrationFieldConfig(it, field.required) }
            }
        }
    )

    suspend fun appSettings(): RegistrationAppSettings = api.settings().value().let {
        RegistrationAppSettings(PasswordRules(it.minLength, it.maxLength, it.needDigit, it.needLetter, it.needUpperCase))
    }

    /**
     * A null name or code becomes an empty string.
     */
    suspend fun list(kind: String, countryId: Int? = null, currencyId: Int? = null, regionId: Int? = null): List<RegistrationChoiceItem> =
        api.list(kind, countryId, currencyId, regionId).value().map { RegistrationChoiceItem(it.id, it.name.orEmpty(), it.code.orEmpty()) }

    suspend fun rules(): String = api.rules().value()

    suspend fun checkPassword(password: String, epochSeconds: Long): Boolean =
        api.checkPassword(JsonObject().apply {
            addProperty("password", password)
            // The time goes in epoch seconds, as the caller passes it.
            addProperty("time", epochSeconds)
        }).value()

    suspend fun register(
        type: RegistrationType,
        fields: List<FilledRegistrationFieldModel>,
        powWrapper: PowWrapper,
        bonusId: Int,
    ): RegistrationResult {
        val request = JsonObject().apply {
            addProperty("type", type.id)
            addProperty("bonusId", bonusId)
            // The proof-of-work prefix and suffix from the captcha go along with the form.
            addProperty("powPrefix", powWrapper.prefix)
            addProperty("powSuffix", powWrapper.suffix)
            // Each field goes under its enum name with the string from serverValue.
            add("fields", JsonObject().apply { fields.forEach { addProperty(it.type.name, it.serverValue()) } })
        }
        val answer = api.register(request).value()
        // Field errors win over the rest of the answer. Names that are not field types are
        // dropped, so if every name is unknown the exception carries an empty map.
        answer.fieldErrors?.takeIf { it.isNotEmpty() }?.let { errors ->
            throw RegistrationFieldsException(errors.mapNotNull { (name, message) -> fieldType(name)?.let { it to message } }.toMap())
        }
        // A missing password or token becomes an empty string.
        return RegistrationResult(answer.userId, answer.password.orEmpty(), answer.token.orEmpty())
    }

    /**
     * Exact, case-sensitive match on the enum name; a null or unknown name gives null.
     */
    private fun fieldType(name: String?): RegistrationFieldType? = RegistrationFieldType.entries.firstOrNull { it.name == name }

    /**
     * A phone is sent as its code and body joined with nothing between them.
     */
    private fun FilledRegistrationFieldModel.serverValue(): String = when (this) {
        is FilledRegistrationFieldModel.Text -> value
        is FilledRegistrationFieldModel.Choice -> id.toString()
        is FilledRegistrationFieldModel.Flag -> checked.toString()
        is FilledRegistrationFieldModel.Phone -> "$phoneCode$phoneBody"
    }
}
