/*
 * Loads the phone for the held sign-in, then either counts down from the given seconds or, when
 * none are given, sends the code at once. Sending fetches a captcha for the method, asks the
 * server for an SMS or a call, shows the type and phone the code went to and restarts the
 * countdown. The start, confirming and resending all go through launchRequest, one at a time, and
 * failures become one-off actions.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.melvorix.captcha.api.domain.model.CaptchaResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import org.melvorix.authqr.impl.qr.data.QrConfirmationRepository
import org.melvorix.authqr.impl.qr.presentation.confirmation.QrFailure
import org.melvorix.authqr.impl.qr.presentation.confirmation.launchCountdown
import org.melvorix.authqr.impl.qr.presentation.confirmation.launchQrRequest
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrActivationType
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrCheckCodeBySmsParams
import org.melvorix.ui_common.router.Router

/**
 * The code of a QR sign-in sent by SMS or told by a call: checked by the server; once the timer
 * ends a new SMS or a call may be asked for.
 */
class QrCheckCodeBySmsViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    @Assisted private val router: Router,
    private val params: QrCheckCodeBySmsParams,
    private val repository: QrConfirmationRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
) : ViewModel() {

    data class UiModel(val activationType: QrActivationType, val phone: String)

    /**
     * Hidden until the first countdown starts; Active counts down; Finished allows a new request.
     */
    sealed interface TimerState {
        data object Hidden : TimerState
        data class Active(val seconds: Long) : TimerState
        data object Finished : TimerState
    }

    sealed interface UiAction {
        data class Loading(val loading: Boolean) : UiAction
        data class ShowErrorText(val text: String) : UiAction
        data object ClearError : UiAction
        data object SendResult : UiAction
        data class ShowNetworkError(val message: String) : UiAction
        data object ShowVoiceSmsDialog : UiAction
        data object ShowInterruptionDialog : UiAction
        data class ShowErrorDialog(val message: String) : UiAction
        data class ShowTokenExpiredDialog(val message: String) : UiAction
        data object ShowRequestErrorDialog : UiAction
        data object HideKeyboard : UiAction
    }

    /**
     * The phone stays empty until info returns.
     */
    private val mutableUiState = MutableStateFlow(UiModel(params.activationType, ""))
    private val mutableTimerState = MutableStateFlow<TimerState>(TimerState.Hidden)
    private val mutableConfirmEnabled = MutableStateFlow(false)
    private val actions = Channel<UiAction>(Channel.BUFFERED)
    private var code = ""
    private var timer: Job? = null
    private var request: Job? = null

    val uiState: StateFlow<UiModel> get() = mutableUiState
    val timerState: StateFlow<TimerState> get() = mutableTimerState
    val confirmButtonEnabled: StateFlow<Boolean> get() = mutableConfirmEnabled
    val uiActionState: Flow<UiAction> = actions.receiveAsFlow()

    init {
        launchRequest {
            val info = repository.info(params.temporaryToken)
            mutableUiState.value = mutableUiState.value.copy(phone = info.phone)
            // A positive value means a code was already sent, so only the countdown runs; 0 sends
            // a code with the given activation type right away.
            if (params.smsTimeSeconds > 0) startTimer(params.smsTimeSeconds) else sendCode(params.activationType)
        }
    }

    fun onCodeChanged(text: String) {
        // Trimmed, so blanks leave confirm disabled; any edit clears the error.
        code = text.trim()
        mutableConfirmEnabled.value = code.isNotEmpty()
        actions.trySend(UiAction.ClearError)
    }

    fun onConfirmClick() {
        if (code.isEmpty()) return
        actions.trySend(UiAction.HideKeyboard)
        // SendResult follows only a confirm that returns without throwing.
        launchRequest {
            repository.confirm(params.temporaryToken, code)
            actions.send(UiAction.SendResult)
        }
    }

    /** A new SMS. */
    fun onFirstButtonClick() = launchRequest { sendCode(QrActivationType.SMS) }

    /** A call telling the code, once the user agrees. */
    fun onSecondButtonClick() {
        // Only shows the dialog; the call is requested in onVoiceSmsConfirmed.
        actions.trySend(UiAction.ShowVoiceSmsDialog)
    }

    /**
     * Runs as a request like any other, so it is dropped while one is active.
     */
    fun onVoiceSmsConfirmed() = launchRequest { sendCode(QrActivationType.VOICE_SMS) }

    fun onBackClick() {
        actions.trySend(UiAction.ShowInterruptionDialog)
    }

    fun onFinishRequested() = router.exit()

    private suspend fun sendCode(type: QrActivationType) {
        // Waits for the first Success and skips results that need the user; if the flow ends
        // without one, first() throws NoSuchElementException, which is reported as an Other
        // failure.
        val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(type.name, params.temporaryToken.guid))
            .filterIsInstance<CaptchaResult.Success>().first()
        // voice is true only for VOICE_SMS.
        val sent = repository.sendSms(params.temporaryToken, type == QrActivationType.VOICE_SMS, captcha.powWrapper)
        // Replaces the whole model, so the type shown is the one just used, such as VOICE_SMS
        // after a call.
        mutableUiState.value = UiModel(type, sent.phone)
        startTimer(sent.seconds)
    }

    /**
     * With 0 seconds the countdown loop does not run, and Finished is set at once.
     */
    private fun startTimer(seconds: Long) {
        // Cancelling first keeps a single countdown writing the timer state.
        timer?.cancel()
        timer = viewModelScope.launchCountdown(
            seconds,
            { mutableTimerState.value = TimerState.Active(it) },
            { mutableTimerState.value = TimerState.Finished },
        )
    }

    private fun launchRequest(block: suspend () -> Unit) {
        // Calls made while a request is active are dropped, including taps during the start's own
        // send.
        if (request?.isActive == true) return
        // Loading follows the request; refused requests become inline text and all other failures
        // become dialogs.
        request = viewModelScope.launchQrRequest({ actions.trySend(UiAction.Loading(it)) }, { failure ->
            actions.trySend(
                when (failure) {
                    is QrFailure.TokenExpired -> UiAction.ShowTokenExpiredDialog(failure.message)
                    is QrFailure.Refused -> UiAction.ShowErrorText(failure.message)
                    is QrFailure.Network -> UiAction.ShowRequestErrorDialog
                    is QrFailure.Other -> UiAction.ShowErrorDialog(failure.message)
                }
            )
        }, block)
    }
}
