/*
 * Drives the screen that confirms a new-place sign-in. On creation it collects the authenticator
 * socket's events for the temporary token and passes each event to a new
 * AuthenticatorStatusHandler. The first button loads a captcha; after it succeeds, the repository
 * sends an SMS, the first button hides and the text names the phone. A typed or received code goes
 * through processConfirmedCode. That method confirms with the repository and sends SuccessEvent,
 * or passes the failure to ConfirmAnswerReference. View state holds the progress and button flags,
 * one-off events go through a buffered channel, and requestJob keeps one SMS request or
 * confirmation running at a time.
 */
package org.melvorix.login.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchamodel.PowWrapper
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.utils.LogManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.login.impl.data.AuthenticatorSocket
import org.melvorix.login.impl.data.NewPlaceRepository
import org.melvorix.login.impl.presentation.models.ConfirmationNewPlaceScreenType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager
import xj.ColorRes
import xj.StringResources

/**
 * A sign-in from a new place: the answer of the authenticator (its socket) or the SMS code the
 * first button asks for confirms it; the confirmed sign-in's token becomes the app's.
 */
class ConfirmationNewPlaceViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val type: ConfirmationNewPlaceScreenType,
    private val repository: NewPlaceRepository,
    private val socket: AuthenticatorSocket,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val resourceManager: ResourceManager,
    private val router: Router,
    val errorHandler: ErrorHandler,
    val logManager: LogManager,
) : ViewModel() {

    /**
     * isSecondButtonEnabled is true only when the code is non-empty and progress is not showing.
     * Both onCodeChanged and updateLoading recompute it.
     */
    data class ViewState(
        val isProgressVisible: Boolean = false,
        val text: String = "",
        val isFirstButtonVisible: Boolean = true,
        val isSecondButtonEnabled: Boolean = false,
    )

    sealed interface ScreenEvent {
        data class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : ScreenEvent
        data class ShowStatusError(val message: String) : ScreenEvent
        data class ShowErrorMessage(val message: String) : ScreenEvent
        data object AuthenticatorRejectedEvent : ScreenEvent
        data class ShowInputError(val message: String?, val tintResId: Int) : ScreenEvent
        data class SetInputText(val text: String) : ScreenEvent
        data object SuccessEvent : ScreenEvent
        data object GeneralErrorEvent : ScreenEvent
        data object NetworkErrorEvent : ScreenEvent
    }

    /** The screen's one-off events; [send] does not suspend, so the error handlers send too. */
    class ScreenEvents(private val channel: Channel<ScreenEvent> = Channel(Channel.BUFFERED)) :
        Flow<ScreenEvent> by channel.receiveAsFlow() {
        /**
         * trySend never suspends. If the buffer is full, it returns a failure result that this
         * method ignores.
         */
        fun send(event: ScreenEvent) {
            channel.trySend(event)
        }
    }

    /**
     * receiveAsFlow gives each event to only one collector, so two collectors would split the
     * events between them.
     */
    val screenEvents = ScreenEvents()

    private val mutableViewState = MutableStateFlow(
        ViewState(text = resourceManager.getString(StringResources.new_place_confirm_text))
    )
    val viewState: StateFlow<ViewState> get() = mutableViewState

    /**
     * The trimmed input text. onCodeChanged keeps it current, and both the enabled flag and the
     * confirm click read it.
     */
    private var code = ""
    /**
     * The running SMS request or confirmation. Both button handlers return early while it is
     * active.
     */
    private var requestJob: Job? = null

    init {
        // Runs as long as viewModelScope is alive, so an authenticator answer can arrive at any
        // point on this screen.
        viewModelScope.launchSafe(SendAuthenticatorCodeReference(this), {}) {
            socket.events(type.temporaryToken).collect { AuthenticatorStatusHandler(this@ConfirmationNewPlaceViewModel).handle(it) }
        }
    }

    fun onCodeChanged(text: CharSequence?) {
        // For example, "  1234 " becomes "1234", and a null input becomes an empty string.
        code = text?.toString().orEmpty().trim()
        mutableViewState.update { it.copy(isSecondButtonEnabled = code.isNotEmpty() && !it.isProgressVisible) }
        // A non-empty code sends ShowInputError with a null message and the same tint that
        // showError uses with a message.
        if (code.isNotEmpty()) screenEvents.send(ScreenEvent.ShowInputError(null, ColorRes.uikit_warning_light))
    }

    /** Asks for the SMS code, through the captcha. */
    fun onFirstButtonClick() {
        // A click made while a request is still running is ignored.
        if (requestJob?.isActive == true) return
        // Progress turns on before the launch. The block passed as launchSafe's second argument
        // turns it off.
        updateLoading(true)
        requestJob = viewModelScope.launchSafe(SendSmsCodeReference(this), { updateLoading(false) }) {
            // The captcha method pairs SMS_TAG with the token's value. UserActionRequired is
            // forwarded to the screen as ShowCaptcha, and the user's answer comes back through
            // onCaptchaResult. Success sends the SMS with the pow data.
            loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(SMS_TAG, type.value())).collect { result ->
                when (result) {
                    is CaptchaResult.Success -> sendSms(result.powWrapper)
                    is CaptchaResult.UserActionRequired -> screenEvents.send(ScreenEvent.ShowCaptcha(result))
                }
            }
        }
    }

    private suspend fun sendSms(pow: PowWrapper) {
        val sent = repository.sendSms(type.temporaryToken, pow)
        mutableViewState.update {
            // Nothing in this class sets isFirstButtonVisible to true again, so an SMS can be
            // requested only once per ViewModel. Of the response, only the phone is used.
            it.copy(text = resourceManager.getString(StringResources.new_place_sms_sent, sent.phone), isFirstButtonVisible = false)
        }
    }

    fun onSecondButtonClick(code: String) {
        // This runs first so that the field and the enabled flag match the passed text. The
        // parameter shadows the field, which is why the next lines use this.code.
        onCodeChanged(code)
        if (this.code.isEmpty() || requestJob?.isActive == true) return
        // A plain launch is used because processConfirmedCode catches its own failures.
        requestJob = viewModelScope.launch { processConfirmedCode(this@ConfirmationNewPlaceViewModel.code) }
    }

    /**
     * Passes the user's captcha answer to collectCaptchaUseCase.
     */
    fun onCaptchaResult(captcha: UserActionCaptcha) = collectCaptchaUseCase(captcha)

    /** The sign-in confirmed by [code] (typed, or answered in the authenticator). */
    suspend fun processConfirmedCode(code: String) {
        // Progress covers the whole call, and the finally block turns it off after success or
        // failure alike.
        updateLoading(true)
        try {
            repository.confirm(type.temporaryToken, code)
            screenEvents.send(ScreenEvent.SuccessEvent)
        } catch (throwable: Throwable) {
            // Every Throwable from confirm goes to ConfirmAnswerReference, whatever its type.
            ConfirmAnswerReference(this)(throwable)
        } finally {
            updateLoading(false)
        }
    }

    /**
     * Leaves the screen through the router.
     */
    fun onResultSent() = router.exit()

    /**
     * A received SMS code is only written into the input; it does not start a confirmation.
     */
    fun onReceivedSmsCode(smsCode: String) = screenEvents.send(ScreenEvent.SetInputText(smsCode))

    fun updateLoading(isLoading: Boolean) = mutableViewState.update {
        // The enabled flag uses the new loading value, so the second button stays off while
        // progress shows.
        it.copy(isProgressVisible = isLoading, isSecondButtonEnabled = code.isNotEmpty() && !isLoading)
    }

    fun showError(message: String?) = screenEvents.send(ScreenEvent.ShowInputError(message, ColorRes.uikit_warning_light))

    /**
     * Each error method wraps the throwable and this ViewModel in a new handler object and calls
     * handle on it.
     */
    fun handleAuthorizationError(throwable: Throwable) = AuthorizationErrorHandler(throwable, this).handle()

    fun handleSocketError(throwable: Throwable) = SocketErrorHandler(throwable, this).handle()

    fun handleSendSMSCodeError(throwable: Throwable) = SendSmsCodeErrorHandler(throwable, this).handle()

    private companion object {
        // Tag of the captcha method that guards the SMS request.
        const val SMS_TAG = "new_place_sms"
    }
}
