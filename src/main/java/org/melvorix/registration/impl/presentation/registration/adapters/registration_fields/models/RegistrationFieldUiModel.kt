package org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models

import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * A row of the registration form. A row stays the same row while its value or error changes, so
 * an edit rebinds it in place and the field keeps its focus.
 */
sealed interface RegistrationFieldUiModel : AdapterItem {
    val fieldType: RegistrationFieldType

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is RegistrationFieldUiModel && newItem is RegistrationFieldUiModel &&
            oldItem::class == newItem::class && oldItem.fieldType == newItem.fieldType
}

/** A typed field: names, e-mail, password, promo code, … */
data class TextFieldUiModel(
    override val fieldType: RegistrationFieldType,
    val hint: String,
    val value: String,
    val error: String,
    val isPassword: Boolean,
) : RegistrationFieldUiModel

/** The phone: the country code opens the code picker, the number is typed. */
data class PhoneFieldUiModel(
    val phoneCode: String,
    val phoneBody: String,
    val hint: String,
    val error: String,
) : RegistrationFieldUiModel {
    override val fieldType: RegistrationFieldType get() = RegistrationFieldType.PHONE
}

/** A field filled by picking from a list (country, currency, bonus, region, …). */
data class TextPickerTextFieldUiModel(
    override val fieldType: RegistrationFieldType,
    val hint: String,
    val value: String,
    val error: String,
) : RegistrationFieldUiModel

data class GenderFieldUiModel(val selected: GenderType?, val error: String) : RegistrationFieldUiModel {
    override val fieldType: RegistrationFieldType get() = RegistrationFieldType.GENDER
}

data class CheckBoxFieldUiModel(
    override val fieldType: RegistrationFieldType,
    val text: String,
    val checked: Boolean,
    val error: String,
) : RegistrationFieldUiModel

/** The rules box: the text opens the rules, the box accepts them. */
data class AgreementFieldUiModel(
    override val fieldType: RegistrationFieldType,
    val text: String,
    val checked: Boolean,
    val error: String,
) : RegistrationFieldUiModel

/** The password rules; a tap opens or folds the list, and a password that breaks them opens it marked. */
data class PasswordRequirementsUiModel(
    val title: String,
    val requirements: List<String>,
    val expanded: Boolean,
    val isError: Boolean,
) : RegistrationFieldUiModel {
    override val fieldType: RegistrationFieldType get() = RegistrationFieldType.PASSWORD
}

/** The social networks whose person fills in the names and e-mail. */
data class SocialFieldUiModel(val title: String) : RegistrationFieldUiModel {
    override val fieldType: RegistrationFieldType get() = RegistrationFieldType.SOCIAL
}

data class PoliticalExposedPersonUiModel(val text: String, val checked: Boolean, val error: String) : RegistrationFieldUiModel {
    override val fieldType: RegistrationFieldType get() = RegistrationFieldType.POLITICALLY_EXPOSED_PERSON
}
