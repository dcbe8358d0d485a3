/*
 * Drives the send-code step. A tap loads a captcha for the e-mail, which either passes at once or
 * needs the user to solve it; a solved captcha is handed to collectCaptchaUseCase and the tap is
 * replayed. Once the captcha passes, the code request goes out with its proof of work and, on
 * success, code entry opens. The sending flag spans this path, and is cleared when the captcha
 * fails to load, when the dialog is shown or cancelled, and after the send.
 */
package com.melvorix.security.impl.presentation.email.confirmation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.features.appactivity.EmailSendCodeScreen
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.models.SendConfirmationEmailScreenType
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import xj.StringResources

/** Sends the confirmation code to the e-mail being bound (through the captcha), then opens the code entry. */
class SendConfirmationEmailViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val type: SendConfirmationEmailScreenType,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * email comes from the bind step. title is a fixed string resource, read once when the state
     * is created.
     */
    data class UiState(val email: String, val title: String)

    sealed interface Event {
        /**
         * screenName carries the key the send was started with.
         */
        data class ShowCaptcha(val captchaTask: CaptchaResult.UserActionRequired, val screenName: String) : Event
        data class ShowSnackbar(val message: String) : Event
        data object ShowRequestError : Event
    }

    private val uiState = MutableStateFlow(UiState(type.email, resourceManager.getString(StringResources.email_activation)))
    private val events = Channel<Event>(Channel.BUFFERED)
    /**
     * Blocks overlapping sends. The UI callbacks and the viewModelScope coroutine, which runs on
     * the main dispatcher, both read and write it.
     */
    private var sending = false

    fun getUiState(): StateFlow<UiState> = uiState

    fun getEvents(): Flow<Event> = events.receiveAsFlow()

    fun onBackClick() {
        router.exit()
    }

    fun onSendClick(key: String) {
        // A tap while a send is in progress does nothing.
        if (sending) return
        sending = true
        viewModelScope.launch {
            val captcha = try {
                // Only the first captcha result is taken, and collection stops after it.
                loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(key, type.email)).first()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope does not turn into an error message.
                throw e
            } catch (e: Exception) {
                sending = false
                // A ServerException shows its own message; any other failure shows the generic
                // request error.
                events.send(if (e is ServerException) Event.ShowSnackbar(e.message) else Event.ShowRequestError)
                return@launch
            }
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    // Cleared before the dialog opens, so that the solved result can call
                    // onSendClick again.
                    sending = false
                    events.send(Event.ShowCaptcha(captcha, key))
                }
                is CaptchaResult.Success -> send(captcha)
            }
        }
    }

    fun onCaptchaCancelled() {
        // Cancelling the dialog leaves no request running, so taps are allowed again.
        sending = false
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        // Hands the solution over first, then repeats onSendClick with the fragment's simple class
        // name as the key.
        collectCaptchaUseCase(captcha)
        onSendClick(SendConfirmationEmailFragment::class.java.simpleName)
    }

    private suspend fun send(captcha: CaptchaResult.Success) {
        // On success, opens code entry with the BIND type's ordinal, the answer's target (empty if
        // null), RESEND_SECONDS and the user id.
        runCatching { repository.sendEmailCode(captcha.powWrapper) }
            .onSuccess { router.navigateTo(EmailSendCodeScreen(BindEmailType.BIND.ordinal, it.to.orEmpty(), RESEND_SECONDS, it.userId)) }
            .onFailure { events.send(if (it is ServerException) Event.ShowSnackbar(it.message) else Event.ShowRequestError) }
        // Cleared only after the request finishes, whatever its outcome, so taps made during it
        // are ignored.
        sending = false
    }

    private companion object {
        /**
         * Passed to the code-entry screen as its resend wait.
         */
        const val RESEND_SECONDS = 60
    }
}
