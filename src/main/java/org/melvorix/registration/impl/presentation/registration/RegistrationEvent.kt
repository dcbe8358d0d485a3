package org.melvorix.registration.impl.presentation.registration

import com.melvorix.captcha.api.domain.model.CaptchaResult
import java.io.File
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.domain.models.RegistrationChoiceItem
import org.melvorix.registration.impl.domain.models.RegistrationFieldType

/** What the registration screen is asked to do once. */
sealed interface RegistrationEvent {
    data class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : RegistrationEvent

    /** Pick a value of [fieldType] from [items] (bonus, region, city, document, citizenship). */
    data class ShowPicker(
        val fieldType: RegistrationFieldType,
        val items: List<RegistrationChoiceItem>,
        val selectedId: Int,
    ) : RegistrationEvent

    /** The picker sheet of countries, phone codes or currencies (their list is in PickerListStore). */
    data class ShowPickerSheet(val params: PickerParams) : RegistrationEvent

    data class ShowRegistrationTypes(val types: List<RegistrationType>) : RegistrationEvent

    /** The rules, saved to [file]. */
    data class ShowRules(val file: File) : RegistrationEvent

    data object ShowPoliticalExposedPersonInfo : RegistrationEvent

    data class ShowError(val message: String) : RegistrationEvent
}
