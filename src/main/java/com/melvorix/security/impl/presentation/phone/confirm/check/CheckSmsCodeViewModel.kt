/*
 * Checks the SMS code that confirms a phone, or a password restore when the operation carries a
 * restore token. The constructor works out restore once and sets the title from it. init starts a
 * resend timer that shows a countdown through timerState and offers the resend options when it
 * ends. Confirming and resending both run through launchWithProgress, which shows loading, reports
 * failures to handleError and restores the button afterwards. Resending loads a captcha for the
 * operation's phone, and after an interactive captcha is solved it repeats with the same tag.
 * One-off Events go through a buffered channel, which EventSender also feeds for callers that
 * cannot suspend.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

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
import com.melvorix.onexuser.data.models.sms.CupisVerificationState
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.screen.SecurityScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatScreen
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.password.impl.presentation.password_restore.RestoreSteps
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.uikit.components.snackbar.SnackBarType
import resources.ResourceManager
import xj.ColorRes
import xj.StringResources

/** The SMS code that confirms a phone: checked by the server, sent again once the timer ends. */
class CheckSmsCodeViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val operation: CheckSmsCodeOperation,
    private val repository: SecurityRepository,
    private val restoreRepository: RestoreRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val resourceManager: ResourceManager,
    val errorHandler: ErrorHandler,
) : ViewModel() {

    data class ViewState(
        val isDisableSpamVisible: Boolean = true,
        val isCantGetCodeVisible: Boolean = false,
        val timerText: Long = 0L,
        val timerTextRes: Int = StringResources.sms_code_description,
        val title: String = "",
        val resendTextRes: Int = StringResources.activate,
        val isLoading: Boolean = false,
        val isButtonEnabled: Boolean = false,
    )

    sealed interface TimerState {
        data class Active(val text: String, val firstButtonVisible: Boolean, val secondButtonVisible: Boolean) : TimerState
        data class Inactive(val firstButtonVisible: Boolean, val secondButtonVisible: Boolean) : TimerState
        data object Hidden : TimerState
    }

    sealed interface Event {
        data class Snackbar(val message: String) : Event
        data class SendResult(val requestKey: String, val result: Parcelable) : Event
        data class ShowError(val message: String?, val iconTintResId: Int) : Event
        data class CupisState(val state: CupisVerificationState) : Event
        data class TokenExpired(val message: String) : Event
        data class RegistrationSuccess(val params: RegistrationSuccessParams) : Event
        data object VoiceSms : Event
        data object LogoutDialog : Event
        data object Interruption : Event
        data object RequestError : Event
        data object HideKeyboard : Event
        data class SetCode(val text: String) : Event
        data class ShowCaptcha(val captcha: CaptchaResult.UserActionRequired) : Event
    }

    /** Messages from the error handlers, shown as a snackbar. */
    sealed interface DownloadVideoBackgroundEvent {
        data class ShowSnackBar(val text: String, val snackBarType: SnackBarType) : DownloadVideoBackgroundEvent
    }

    /** Sends from code that does not suspend (the error handlers). */
    inner class EventSender {
        fun send(event: DownloadVideoBackgroundEvent) {
            when (event) {
                is DownloadVideoBackgroundEvent.ShowSnackBar -> channel.trySend(Event.Snackbar(event.text))
            }
        }
    }

    /** The password restore this code confirms, if it is one (see [CheckSmsCodeOperation.RESTORE]). */
    private val restore = operation.restoreToken?.takeIf { operation.confirmTypeAlias == CheckSmsCodeOperation.RESTORE }
    private val channel = Channel<Event>(Channel.BUFFERED)
    /**
     * The title depends on whether this is a restore, and timerText starts at the resend deadline.
     */
    private val mutableViewState = MutableStateFlow(
        ViewState(title = resourceManager.getString(if (restore == null) StringResources.phone_confirmation else StringResources.restore_check_code), timerText = resendAt())
    )
    private val mutableTimerState = MutableStateFlow<TimerState>(TimerState.Hidden)
    /**
     * The running countdown, kept so that a new timer can cancel the old one.
     */
    private var timer: Job? = null
    private var code = ""
    /**
     * The tag of the resend that asked for an interactive captcha, reused once the captcha is
     * solved.
     */
    private var captchaTag = ""

    /**
     * Lets the error handlers put snackbar events on the same channel without suspending.
     */
    val eventChannel = EventSender()
    val viewState: StateFlow<ViewState> get() = mutableViewState
    val timerState: StateFlow<TimerState> get() = mutableTimerState
    /**
     * receiveAsFlow delivers each event to one collector only.
     */
    val events: Flow<Event> = channel.receiveAsFlow()

    init {
        startTimer()
    }

    fun onCodeChanged(text: CharSequence?) {
        code = text?.toString().orEmpty().trim()
        // The button stays off while a request runs.
        mutableViewState.update { it.copy(isButtonEnabled = code.isNotEmpty() && !it.isLoading) }
    }

    /** The confirm button (it takes the typed code). */
    fun onResendClick(buttonTag: String, code: String) {
        // The code passed in replaces the stored one, so an empty or blank value stops here
        // without a request.
        onCodeChanged(code)
        if (this.code.isEmpty()) return
        channel.trySend(Event.HideKeyboard)
        launchWithProgress {
            // A restore checks the code with the restore repository and replaces this screen with
            // the account choice for the accounts returned; the phone confirmation below is
            // skipped.
            restore?.let { token ->
                val accounts = restoreRepository.checkCode(token.token, this.code)
                router.replaceScreen(RestoreSteps.chooseAccount(operation.restoreType!!, token, accounts))
                return@launchWithProgress
            }
            // For a phone, the code is confirmed and a snackbar is queued. The result is sent back
            // under requestKey when one is set, and the stack returns to the security screen.
            repository.confirmPhone(this.code)
            channel.send(Event.Snackbar(resourceManager.getString(StringResources.phone_confirmed)))
            if (operation.requestKey.isNotEmpty()) channel.send(Event.SendResult(operation.requestKey, operation))
            router.backTo(SecurityScreen())
        }
    }

    /**
     * Uses the code last typed, through the same path as the confirm button.
     */
    fun onActivateClick() = onResendClick(ACTIVATE_TAG, code)

    /** The resend button: a new code to the same phone, through the captcha. */
    fun onButtonClick(tag: String) {
        launchWithProgress {
            val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(tag, operation.phone)).first()
            // Only a phone resend can stop for an interactive captcha. A restore sends its code by
            // token, and in that branch the captcha is not used.
            if (restore == null && captcha is CaptchaResult.UserActionRequired) {
                captchaTag = tag
                channel.send(Event.ShowCaptcha(captcha))
                return@launchWithProgress
            }
            restore?.let { restoreRepository.sendCode(it.token) }
                ?: repository.sendPhoneCode(operation.phone, (captcha as CaptchaResult.Success).powWrapper)
            channel.send(Event.Snackbar(resourceManager.getString(StringResources.sms_code_sent)))
            // The countdown restarts only after a successful send.
            startTimer()
        }
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        collectCaptchaUseCase(captcha)
        // Repeats the resend with the tag that asked for the captcha.
        onButtonClick(captchaTag)
    }

    fun onFirstButtonClick() {
        // Asks the screen about a voice SMS; onVoiceSmsConfirmed then resends with VOICE_TAG.
        channel.trySend(Event.VoiceSms)
    }

    fun onVoiceSmsConfirmed() = onButtonClick(VOICE_TAG)

    fun onNavigationClick() {
        channel.trySend(Event.Interruption)
    }

    /** Interrupting leaves the confirmation; the phone stays as it was. */
    fun onLogoutConfirmed() {
        router.exit()
    }

    fun onConsultantConfirmed() {
        router.navigateTo(ConsultantChatScreen())
    }

    fun onResultSent() = Unit

    fun onReceivedSmsCode(code: String) {
        channel.trySend(Event.SetCode(code))
    }

    fun onValidationFailed(throwable: Throwable) {
        // Every validation error is shown with the warning tint.
        channel.trySend(Event.ShowError(throwable.message, ColorRes.uikit_warning_light))
    }

    fun handleError(throwable: Throwable) {
        // Server errors are shown as validation errors, and any other error goes to
        // handleErrorAction.
        when (throwable) {
            is ServerException -> onValidationFailed(throwable)
            else -> handleErrorAction(throwable)
        }
    }

    private fun launchWithProgress(block: suspend () -> Unit) {
        mutableViewState.update { it.copy(isLoading = true, isButtonEnabled = false) }
        // The error handler is built around handleError, so a failure in block ends up there.
        viewModelScope.launchCatching(LaunchJobWithProgressErrorHandler(::handleError)) {
            // finally runs on success, on failure and on cancellation, so loading always ends and
            // the button follows the stored code.
            try {
                block()
            } finally {
                mutableViewState.update { it.copy(isLoading = false, isButtonEnabled = code.isNotEmpty()) }
            }
        }
    }

    private fun startTimer() {
        // Cancelling the previous countdown stops two timers from writing timerState at the same
        // time.
        timer?.cancel()
        val until = resendAt()
        mutableViewState.update { it.copy(timerText = until) }
        timer = viewModelScope.launchCatching(InitTimerStateErrorHandler(this)) {
            while (System.currentTimeMillis() < until) {
                // Rounds up to whole seconds: 59,001 ms left shows 60, and 1 ms left shows 1.
                val left = (until - System.currentTimeMillis() + 999) / 1000
                mutableTimerState.value = TimerState.Active(
                    resourceManager.getString(StringResources.send_code_again_in, left.toInt()), false, true
                )
                // Ticks about once a second until the deadline passes.
                delay(SECOND_MS)
            }
            // After the deadline both buttons show, and the can't-get-code option becomes visible.
            mutableTimerState.value = TimerState.Inactive(firstButtonVisible = true, secondButtonVisible = true)
            mutableViewState.update { it.copy(isCantGetCodeVisible = true) }
        }
    }

    /**
     * The deadline in epoch milliseconds: now plus 60 × 1,000 = 60,000 ms.
     */
    private fun resendAt() = System.currentTimeMillis() + RESEND_SECONDS * SECOND_MS

    private companion object {
        const val RESEND_SECONDS = 60
        const val SECOND_MS = 1_000L
        const val ACTIVATE_TAG = "activate"
        const val VOICE_TAG = "voice"
    }
}
