/*
 * Turns the registration state into the rows the form shows, plus its loading flag. map walks the
 * field types the config gives for the current registration type, in that order. For each type it
 * gathers the error text, the filled value and the hint, then passes them to fieldRows, which
 * picks the row models. flatMap joins the per-field lists into one list. Most types give one row
 * and the password gives two. The object keeps no state, so its calls need no order.
 */
package pv2

import jv2.FilledRegistrationFieldModel
import org.melvorix.client1.R
import org.melvorix.registration.impl.domain.models.PasswordRules
import org.melvorix.registration.impl.domain.models.RegistrationAppSettings
import org.melvorix.registration.impl.domain.models.RegistrationChoiceItem
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.domain.models.RegistrationFieldsConfig
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.AgreementFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.CheckBoxFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderType
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PasswordRequirementsUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PhoneFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PoliticalExposedPersonUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.RegistrationFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.SocialFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextPickerTextFieldUiModel
import registrationfields.RegistrationFieldValue
import registrationstate.RegistrationState
import resources.ResourceManager
import rv2.RegistrationUiModel

/** Draws the form of the chosen way to register from what the user has filled in. */
object RegistrationUiStateMapper {

    /**
     * Rows follow fieldsOf's order exactly. A type the config leaves out for this registration
     * type gets no row, even if filledFields holds a value for it.
     */
    fun map(
        stateModel: RegistrationState,
        fieldsConfig: RegistrationFieldsConfig,
        resourceManager: ResourceManager,
        appSettings: RegistrationAppSettings,
        selectedBonus: RegistrationChoiceItem?,
    ): RegistrationUiModel = RegistrationUiModel(
        fieldsConfig.fieldsOf(stateModel.registrationType).flatMap { config ->
            val type = config.type
            // Only an Error entry yields text. Empty, or a type missing from the map, gives an
            // empty string.
            val error = (stateModel.fields[type] as? RegistrationFieldValue.Error)?.message.orEmpty()
            // If filledFields holds several entries of this type, only the first counts. The value
            // is null when nothing is filled in for the type.
            val filled = stateModel.filledFields.firstOrNull { it.type == type }
            // hintRes is a when with no else branch. A new field type will not compile until it is
            // given a hint string there.
            val hint = resourceManager.getString(type.hintRes())
            fieldRows(type, hint, error, filled, stateModel, resourceManager, appSettings.passwordRules, selectedBonus)
        },
        stateModel.isLoading,
    )

    /**
     * Types not matched below, such as EMAIL, FIRST_NAME, LAST_NAME, PROMOCODE, PASSPORT_NUMBER,
     * ADDRESS and POST_CODE, fall to the plain unmasked text row.
     */
    private fun fieldRows(
        type: RegistrationFieldType,
        hint: String,
        error: String,
        filled: FilledRegistrationFieldModel?,
        state: RegistrationState,
        resourceManager: ResourceManager,
        rules: PasswordRules,
        selectedBonus: RegistrationChoiceItem?,
    ): List<RegistrationFieldUiModel> = when (type) {
        // Picker fields show the chosen item's title. A filled value of any kind other than
        // Choice, or no value, leaves the text empty.
        RegistrationFieldType.COUNTRY, RegistrationFieldType.REGION, RegistrationFieldType.CITY,
        RegistrationFieldType.CURRENCY, RegistrationFieldType.DOCUMENT_TYPE, RegistrationFieldType.CITIZENSHIP ->
            listOf(TextPickerTextFieldUiModel(type, hint, (filled as? FilledRegistrationFieldModel.Choice)?.title.orEmpty(), error))

        // The bonus row ignores the filled value. Its text comes from selectedBonus alone and is
        // empty when no bonus is chosen.
        RegistrationFieldType.BONUS ->
            listOf(TextPickerTextFieldUiModel(type, hint, selectedBonus?.title.orEmpty(), error))

        // Both parts of the number come from a Phone value. Anything else gives an empty code and
        // an empty body.
        RegistrationFieldType.PHONE -> (filled as? FilledRegistrationFieldModel.Phone).let {
            listOf(PhoneFieldUiModel(it?.phoneCode.orEmpty(), it?.phoneBody.orEmpty(), hint, error))
        }

        // The requirements panel comes before the input in the list. It opens when the user has
        // expanded it or when the password has an error. For example,
        // isPasswordRequirementsExpanded set to false with an Error entry still gives a panel that
        // is open and marked as an error.
        RegistrationFieldType.PASSWORD -> listOf(
            PasswordRequirementsUiModel(
                resourceManager.getString(R.string.reg_password_requirements),
                requirements(rules, resourceManager),
                state.isPasswordRequirementsExpanded || state.fields[type] is RegistrationFieldValue.Error,
                state.fields[type] is RegistrationFieldValue.Error,
            ),
            TextFieldUiModel(type, hint, filled.text(), error, isPassword = true),
        )

        // This row is masked like the password but gets no requirements panel.
        RegistrationFieldType.REPEAT_PASSWORD -> listOf(TextFieldUiModel(type, hint, filled.text(), error, isPassword = true))

        // The id falls back to 0 when no Choice is filled in, and GenderType.fromId decides what
        // that id gives.
        RegistrationFieldType.GENDER ->
            listOf(GenderFieldUiModel(GenderType.fromId((filled as? FilledRegistrationFieldModel.Choice)?.id ?: 0), error))

        // For this row and the next two flag rows, checked is true only for a Flag value whose
        // checked is true. Null or any other kind gives false.
        RegistrationFieldType.RULES_CONFIRMATION -> listOf(AgreementFieldUiModel(type, hint, filled.checked(), error))

        RegistrationFieldType.EMAIL_NEWS_CHECKBOX -> listOf(CheckBoxFieldUiModel(type, hint, filled.checked(), error))

        RegistrationFieldType.POLITICALLY_EXPOSED_PERSON -> listOf(PoliticalExposedPersonUiModel(hint, filled.checked(), error))

        // The social row takes only its hint. Its error and filled value are not passed.
        RegistrationFieldType.SOCIAL -> listOf(SocialFieldUiModel(hint))

        else -> listOf(TextFieldUiModel(type, hint, filled.text(), error, isPassword = false))
    }

    /**
     * Builds requirement lines in a fixed order: min length, max length, digit, letter, upper
     * case. A length of 0 or below drops its line, and so does a false flag. For example,
     * minLength 8, maxLength 0, needDigit true and the other flags false give two lines: the
     * min-length text formatted with 8, then the digit text.
     */
    private fun requirements(rules: PasswordRules, resourceManager: ResourceManager): List<String> = listOfNotNull(
        rules.minLength.takeIf { it > 0 }?.let { resourceManager.getString(R.string.reg_password_min_length, it) },
        rules.maxLength.takeIf { it > 0 }?.let { resourceManager.getString(R.string.reg_password_max_length, it) },
        resourceManager.getString(R.string.reg_password_digit).takeIf { rules.needDigit },
        resourceManager.getString(R.string.reg_password_letter).takeIf { rules.needLetter },
        resourceManager.getString(R.string.reg_password_upper_case).takeIf { rules.needUpperCase },
    )

    private fun FilledRegistrationFieldModel?.text(): String = (this as? FilledRegistrationFieldModel.Text)?.value.orEmpty()

    private fun FilledRegistrationFieldModel?.checked(): Boolean = (this as? FilledRegistrationFieldModel.Flag)?.checked == true

    private fun RegistrationFieldType.hintRes(): Int = when (this) {
        RegistrationFieldType.COUNTRY -> R.string.reg_country
        RegistrationFieldType.REGION -> R.string.reg_region
        RegistrationFieldType.CITY -> R.string.reg_city
        RegistrationFieldType.CURRENCY -> R.string.reg_currency
        RegistrationFieldType.BONUS -> R.string.reg_bonus
        RegistrationFieldType.PHONE -> R.string.reg_phone
        RegistrationFieldType.EMAIL -> R.string.reg_email
        RegistrationFieldType.PASSWORD -> R.string.reg_password
        RegistrationFieldType.REPEAT_PASSWORD -> R.string.reg_repeat_password
        RegistrationFieldType.FIRST_NAME -> R.string.reg_first_name
        RegistrationFieldType.LAST_NAME -> R.string.reg_last_name
        RegistrationFieldType.GENDER -> R.string.reg_gender
        RegistrationFieldType.PROMOCODE -> R.string.reg_promocode
        RegistrationFieldType.DOCUMENT_TYPE -> R.string.reg_document_type
        RegistrationFieldType.PASSPORT_NUMBER -> R.string.reg_passport_number
        RegistrationFieldType.CITIZENSHIP -> R.string.reg_citizenship
        RegistrationFieldType.ADDRESS -> R.string.reg_address
        RegistrationFieldType.POST_CODE -> R.string.reg_post_code
        RegistrationFieldType.RULES_CONFIRMATION -> R.string.reg_rules_confirmation
        RegistrationFieldType.EMAIL_NEWS_CHECKBOX -> R.string.reg_email_news
        RegistrationFieldType.POLITICALLY_EXPOSED_PERSON -> R.string.reg_politically_exposed_person
        RegistrationFieldType.SOCIAL -> R.string.reg_social
    }
}
