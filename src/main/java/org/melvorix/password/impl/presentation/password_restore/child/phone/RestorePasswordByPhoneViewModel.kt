/*
 * Runs the phone restore. onViewInit loads the countries once, picks the first, and disables the
 * country choice when fewer than two exist. onRestoreClick builds the full number from the country
 * code and the typed digits, loads a captcha for it, and once the captcha passes starts the
 * restore and opens the confirmation step. A click that meets a captcha is kept in pending and
 * replayed by onCaptchaResult. Progress, the chosen country and one-off events are offered to the
 * tab as flows.
 */
package org.melvorix.password.impl.presentation.password_restore.child.phone

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.password.impl.presentation.password_restore.RestoreSteps
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry

/** The phone tab: a country code and number; the accounts of the phone are looked up (through the captcha). */
class RestorePasswordByPhoneViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: RestoreRepository,
    private val securityRepository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val context: Context,
) : ViewModel() {

    sealed interface UiEvent {
        data class SetPhoneNumber(val phone: String) : UiEvent
        data object PhoneError : UiEvent
        data class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : UiEvent
        data class ShowCountryPhonePrefixDialog(val countries: List<RegistrationChoice>) : UiEvent
        data class ShowError(val message: String) : UiEvent
        data class ShowRegistrationChoiceDialog(val countries: List<RegistrationChoice>) : UiEvent
        data object DisableCountryCodeClick : UiEvent
    }

    private val progress = MutableStateFlow(false)
    /**
     * The country is null until the countries load, and countryState hides that null.
     */
    private val country = MutableStateFlow<DualPhoneCountry?>(null)
    /**
     * The channel is buffered: events wait for the tab, and each is read once.
     */
    private val events = Channel<UiEvent>(Channel.BUFFERED)
    /**
     * The list also guards onViewInit against loading twice.
     */
    private var countries: List<RegistrationChoice> = emptyList()
    private var phone = ""
    /**
     * Holds the last click that passed the digit check, to be replayed after a captcha answer.
     */
    private var pending: (() -> Unit)? = null

    fun progressState(): StateFlow<Boolean> = progress

    fun uiEvents(): Flow<UiEvent> = events.receiveAsFlow()

    fun countryState(): Flow<DualPhoneCountry> = country.filterNotNull()

    /** The countries a phone may belong to; the first is chosen until another is. */
    fun onViewInit() {
        // An empty result or a failure leaves the list empty, so the next onViewInit tries again.
        if (countries.isNotEmpty()) return
        viewModelScope.launch {
            runCatching { securityRepository.countries() }
                .onSuccess { list ->
                    countries = list.map { RegistrationChoice(it.id, it.name.orEmpty(), it.code.orEmpty()) }
                    countries.firstOrNull()?.let(::onCountryChosen)
                    // With zero or one country there is nothing to choose, so the code button is
                    // disabled.
                    if (countries.size < 2) events.send(UiEvent.DisableCountryCodeClick)
                }
                .onFailure { events.send(UiEvent.ShowError(it.message ?: context.getString(R.string.request_error))) }
        }
    }

    fun onCountryCodeClick() {
        // phoneCode is stored without +, so codes are compared with + removed: "+44" is marked
        // selected for "44".
        val code = country.value?.phoneCode
        val choices = countries.map { it.copy(selected = it.code.removePrefix("+") == code) }
        // More than 10 countries gets the prefix dialog, and 10 or fewer gets the choice dialog.
        events.trySend(if (choices.size > LONG_LIST) UiEvent.ShowCountryPhonePrefixDialog(choices) else UiEvent.ShowRegistrationChoiceDialog(choices))
    }

    fun onCountryChosen(choice: RegistrationChoice) {
        // The code is kept without a leading +, and every country gets the same mask.
        country.value = DualPhoneCountry(choice.code.removePrefix("+"), "", DualPhoneCountry.PhoneMask(PHONE_MASK))
    }

    fun onPhoneTextChanged(text: String) {
        phone = text
    }

    fun onRestoreClick(code: String, phone: String, type: RestoreType, params: NavigationEnum) {
        // Only digits count: "123 456-78" gives 12345678.
        val digits = phone.filter(Char::isDigit)
        // Fewer than 7 digits is a phone error, with no request made and pending left as it was.
        if (digits.length < MIN_DIGITS) {
            events.trySend(UiEvent.PhoneError)
            return
        }
        // A code of "+44" or "44" with the digits 12345678 gives "+4412345678".
        val number = "+${code.removePrefix("+")}$digits"
        // pending is set before launching, so a captcha answer repeats this exact click with the
        // same arguments.
        pending = { onRestoreClick(code, phone, type, params) }
        viewModelScope.launch {
            progress.value = true
            runCatching {
                // The full number is the captcha's subject, with no captcha token.
                when (val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(number, "")).first()) {
                    is CaptchaResult.UserActionRequired -> events.send(UiEvent.ShowCaptcha(captcha))
                    is CaptchaResult.Success -> {
                        // Unlike the e-mail tab, no code is sent here; the confirmation step
                        // receives the session and the number.
                        val session = repository.check(RestoreType.RESTORE_BY_PHONE, number, captcha.powWrapper)
                        router.navigateTo(RestoreSteps.confirm(session, number, RestoreType.RESTORE_BY_PHONE, params))
                    }
                }
            }.onFailure {
                // A ServerException shows its own message, and any other error shows the generic
                // request error.
                events.send(UiEvent.ShowError(if (it is ServerException) it.message else context.getString(R.string.request_error)))
            }
            // This is reached on success, on failure and when a captcha is required, so progress
            // goes off while the captcha is shown.
            progress.value = false
        }
    }

    fun onCaptchaCancelled() {
        progress.value = false
    }

    /**
     * The answer is collected before pending runs again, so the reloaded captcha can pass. With no
     * earlier click, the answer is only collected.
     */
    fun onCaptchaResult(result: UserActionCaptcha) {
        collectCaptchaUseCase(result)
        pending?.invoke()
    }

    private companion object {
        const val PHONE_MASK = "### ### ###"
        const val MIN_DIGITS = 7
        const val LONG_LIST = 10
    }
}
