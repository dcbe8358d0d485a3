package org.melvorix.callback.impl.presentation.call.model

import com.melvorix.captcha.api.domain.model.CaptchaResult
import org.melvorix.callback.impl.domain.model.CallThemeModel
import org.melvorix.picker.api.presentation.PickerParams
import ru.tinkoff.decoro.MaskImpl

/** What the order screen holds: the typed name and phone, the chosen country (null until known). */
data class OrderCallState(
    val isLoading: Boolean,
    val message: String,
    val phone: PhoneState,
    val country: CountryUi?,
) {
    data class PhoneState(val isPhoneEnabled: Boolean, val errorText: String, val phoneText: String)

    /** The country of the phone: its [phoneCode] ("+371"), the number's [mask] ("#" a digit) and flag. */
    data class CountryUi(val id: Int, val phoneCode: String, val mask: String, val image: String)
}

/** What the order screen shows; [hostState] is whether it is busy. */
data class OrderCallUiState(
    val hostState: Boolean,
    val name: String,
    val buttonEnabled: Boolean,
    val phoneField: PhoneFieldUiModel,
) {
    data class PhoneFieldUiModel(
        val codeIcon: String,
        val code: String,
        val phonePlaceholder: String,
        val phoneMask: MaskImpl,
        val phone: String,
        val phoneError: String,
        val codeEnabled: Boolean,
    )
}

sealed interface OrderCallEvent {
    data object Empty : OrderCallEvent
    data class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : OrderCallEvent
    data class ShowPicker(val pickerParams: PickerParams) : OrderCallEvent
    data class ShowThemeSelector(val themes: List<CallThemeModel>) : OrderCallEvent
    data class ShowMessage(val title: String, val message: String) : OrderCallEvent
    data class CallbackOrdered(val message: String) : OrderCallEvent
}
