/*
 * Lets the user enter a phone number to bind, or to change to, and then has an SMS code sent to
 * it. On creation it loads the countries and the account's current phone, and picks the country
 * whose code is the longest prefix of that phone. Everything is exposed through one UiState flow
 * and a buffered channel of UiEvents. onSendSmsClick builds the full number and loads a captcha
 * for it. It then either asks the screen to show an interactive captcha or sends the code and
 * opens the SMS-check screen, with the operation chosen by type. A solved captcha comes back
 * through onUserActionCaptchaSolved, which rebuilds the number from the stored country code.
 */
package com.melvorix.security.impl.presentation.phone.change

import android.os.Parcelable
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
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import xj.StringResources

/** The new phone number: its country code and number, then an SMS code is sent to it (through the captcha). */
class ChangePhoneNumberViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val type: ChangePhoneNumberType,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    data class PhoneMask(val placeholder: String)

    data class Country(val phoneCode: String, val phoneMask: PhoneMask, val hasImage: Boolean, val imageUrl: String)

    data class UiState(
        val infoText: String,
        val country: Country,
        val phoneMaskImpl: MaskImpl,
        val isLoading: Boolean,
        val isButtonEnabled: Boolean,
        val isCountryChangeable: Boolean,
    )

    sealed interface UiEvent {
        data object ShowRequestError : UiEvent
        data class ShowMessage(val message: String) : UiEvent
        data class SetPhoneNumber(val phoneNumber: String) : UiEvent
        data class ShowChoiceDialog(val choices: List<RegistrationChoice>) : UiEvent
        data class ShowPickerDialog(val choices: List<RegistrationChoice>) : UiEvent
        data object HideKeyboard : UiEvent
        data object ClearPhone : UiEvent
        data class ShowCaptcha(val captcha: CaptchaResult.UserActionRequired) : UiEvent
    }

    private var countries: List<RegistrationChoice> = emptyList()
    private var phone = ""
    /**
     * The full number from the latest send attempt, code included. send() reads it after the
     * captcha, so each attempt sets it first.
     */
    private var pendingPhone = ""
    /**
     * Loading starts as true because init fetches the countries at once; until then the country is
     * a blank placeholder and cannot be changed.
     */
    private val uiState = MutableStateFlow(
        UiState(
            infoText = resourceManager.getString(
                if (type == ChangePhoneNumberType.CHANGE) StringResources.change_phone_info else StringResources.bind_phone_info
            ),
            country = Country("", PhoneMask(PHONE_PLACEHOLDER), false, ""),
            phoneMaskImpl = phoneMask(),
            isLoading = true,
            isButtonEnabled = false,
            isCountryChangeable = false,
        )
    )
    private val uiEvents = Channel<UiEvent>(Channel.BUFFERED)

    init {
        viewModelScope.launch {
            runCatching { repository.countries() to repository.settings().phone.orEmpty() }
                .onSuccess { (list, current) ->
                    countries = list.map { RegistrationChoice(it.id, it.name.orEmpty(), it.code.orEmpty()) }
                    // The longest matching code wins: if the phone starts with both "+1" and
                    // "+12", "+12" is chosen. With no match, the first country is used.
                    val country = countries.filter { current.startsWith(it.code) }.maxByOrNull { it.code.length } ?: countries.firstOrNull()
                    country?.let(::select)
                    // The country can be changed only when there is more than one.
                    uiState.update { it.copy(isLoading = false, isCountryChangeable = countries.size > 1) }
                }
                .onFailure {
                    uiState.update { it.copy(isLoading = false) }
                    // Loading ends and the error is reported; the list stays empty, so no country
                    // can be chosen.
                    uiEvents.send(UiEvent.ShowRequestError)
                }
        }
    }

    fun getUiState(): StateFlow<UiState> = uiState

    fun getUiEvents(): Flow<UiEvent> = uiEvents.receiveAsFlow()

    fun onPhoneChanged(text: String) {
        phone = text.filter(Char::isDigit)
        // Needs at least MIN_PHONE_DIGITS digits, such as "123456", and no request running.
        uiState.update { it.copy(isButtonEnabled = phone.length >= MIN_PHONE_DIGITS && !it.isLoading) }
    }

    fun onBackPressed() {
        uiEvents.trySend(UiEvent.HideKeyboard)
        router.exit()
    }

    fun onChooseCountryClick() {
        val code = uiState.value.country.phoneCode
        // The stored phoneCode has no "+", so each list code has it removed before comparing.
        val choices = countries.map { it.copy(selected = it.code.removePrefix("+") == code) }
        // More than PICKER_SIZE countries open the picker; 10 or fewer open the choice dialog.
        uiEvents.trySend(if (choices.size > PICKER_SIZE) UiEvent.ShowPickerDialog(choices) else UiEvent.ShowChoiceDialog(choices))
    }

    fun onCountryChosen(choice: Parcelable) {
        (choice as? RegistrationChoice)?.let {
            select(it)
            uiEvents.trySend(UiEvent.ClearPhone)
        }
    }

    /** [phoneCode] as the field shows it ("+371"); the number is what was typed. */
    fun onSendSmsClick(phoneCode: String, guid: String) {
        // Keeps only the digits and "+" of the shown code and appends the typed digits, so "+371"
        // and "123456" give "+371123456".
        pendingPhone = phoneCode.filter { it.isDigit() || it == '+' } + phone
        uiState.update { it.copy(isLoading = true, isButtonEnabled = false) }
        viewModelScope.launch {
            val captcha = try {
                loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(guid, pendingPhone)).first()
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than shown as an error.
                throw e
            } catch (e: Exception) {
                uiState.update { it.copy(isLoading = false, isButtonEnabled = phone.length >= MIN_PHONE_DIGITS) }
                // A server error's own message is shown; any other failure is the generic request
                // error.
                uiEvents.send(if (e is ServerException) UiEvent.ShowMessage(e.message) else UiEvent.ShowRequestError)
                return@launch
            }
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    // Loading ends while the captcha is shown, but the button stays disabled until
                    // onCaptchaCanceled or until a send finishes.
                    uiState.update { it.copy(isLoading = false) }
                    uiEvents.send(UiEvent.ShowCaptcha(captcha))
                }
                is CaptchaResult.Success -> send(captcha)
            }
        }
    }

    fun onCaptchaCanceled() {
        uiState.update { it.copy(isLoading = false, isButtonEnabled = phone.length >= MIN_PHONE_DIGITS) }
    }

    fun onUserActionCaptchaSolved(captcha: UserActionCaptcha) {
        collectCaptchaUseCase(captcha)
        // The stored code has no "+", so one is added back. The retry uses SEND_ACTION and
        // rebuilds pendingPhone from the number typed now.
        onSendSmsClick("+" + uiState.value.country.phoneCode, SEND_ACTION)
    }

    private suspend fun send(captcha: CaptchaResult.Success) {
        runCatching { repository.sendPhoneCode(pendingPhone, captcha.powWrapper) }
            .onSuccess {
                val operation = if (type == ChangePhoneNumberType.CHANGE) CheckSmsCodeOperation.CHANGE_PHONE else CheckSmsCodeOperation.BIND_PHONE
                router.navigateTo(CheckSmsCodeScreen(CheckSmsCodeOperation(operation, it.to.orEmpty())))
            }
            .onFailure { uiEvents.send(if (it is ServerException) UiEvent.ShowMessage(it.message) else UiEvent.ShowRequestError) }
        // After either outcome, loading ends and the button follows the typed length again.
        uiState.update { it.copy(isLoading = false, isButtonEnabled = phone.length >= MIN_PHONE_DIGITS) }
    }

    private fun select(choice: RegistrationChoice) {
        uiState.update {
            // The "+" is removed before storing, and a new mask replaces the old one.
            it.copy(country = it.country.copy(phoneCode = choice.code.removePrefix("+")), phoneMaskImpl = phoneMask())
        }
    }

    private fun phoneMask(): MaskImpl = MaskImpl.createNonTerminated(arrayOf(PredefinedSlots.digit()))

    private companion object {
        const val PHONE_PLACEHOLDER = "000000000"
        const val MIN_PHONE_DIGITS = 6
        const val PICKER_SIZE = 10
        const val SEND_ACTION = "change_phone"
    }
}
