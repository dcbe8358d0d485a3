/*
 * Loads the account's e-mail on start and begins a countdown from the given seconds. The user can
 * then type a code, confirm it, or resend the mail once the countdown allows. Every server call
 * goes through launchRequest, one at a time, which reports progress and turns failures into
 * one-off actions on the actions channel. Lasting state sits in three StateFlows: the e-mail, the
 * timer, and whether confirm is enabled.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.melvorix.authqr.impl.qr.data.QrConfirmationRepository
import org.melvorix.authqr.impl.qr.presentation.confirmation.QrFailure
import org.melvorix.authqr.impl.qr.presentation.confirmation.launchCountdown
import org.melvorix.authqr.impl.qr.presentation.confirmation.launchQrRequest
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.params.QrCheckCodeByMailParams
import org.melvorix.ui_common.router.Router

/** The code of a QR sign-in sent by e-mail: checked by the server; once the timer ends the e-mail may be sent again. */
class QrCheckCodeByMailViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    @Assisted private val router: Router,
    private val params: QrCheckCodeByMailParams,
    private val repository: QrConfirmationRepository,
) : ViewModel() {

    data class UiState(val email: String)

    /**
     * Tick hides the first button while counting; Idle shows it again.
     */
    sealed interface TimerState {
        data class Tick(val secondsLeft: Long, val firstButtonVisible: Boolean) : TimerState
        data object Finished : TimerState
        data class Idle(val firstButtonVisible: Boolean) : TimerState
    }

    /**
     * One-off commands for the view, delivered through the channel.
     */
    sealed interface UiActionState {
        data class ShowSnackbar(val message: String) : UiActionState
        data object ReturnResult : UiActionState
        data class ShowTokenExpiredDialog(val message: String) : UiActionState
        data object ShowRequestErrorDialog : UiActionState
        data class ShowErrorDialog(val message: String) : UiActionState
        data class ShowErrorText(val message: String) : UiActionState
        data object ShowCancelDialog : UiActionState
        data class Progress(val isLoading: Boolean) : UiActionState
        data object ClearError : UiActionState
        data object HideKeyboard : UiActionState
    }

    private val uiState = MutableStateFlow(UiState(""))
    private val timerState = MutableStateFlow<TimerState>(TimerState.Idle(firstButtonVisible = true))
    private val confirmEnabled = MutableStateFlow(false)
    /**
     * Buffered, so actions sent while nothing collects wait; receiveAsFlow hands each one to a
     * single collector.
     */
    private val actions = Channel<UiActionState>(Channel.BUFFERED)
    private var code = ""
    private var timer: Job? = null
    private var request: Job? = null

    /**
     * The first countdown starts only after the e-mail loads; a failed load leaves the timer Idle.
     */
    init {
        launchRequest {
            uiState.value = UiState(repository.info(params.temporaryToken).email)
            startTimer(params.smsTimeSeconds)
        }
    }

    fun uiState(): StateFlow<UiState> = uiState

    fun timerState(): StateFlow<TimerState> = timerState

    fun confirmButtonEnabled(): StateFlow<Boolean> = confirmEnabled

    fun uiActionState(): Flow<UiActionState> = actions.receiveAsFlow()

    fun onCodeChanged(text: String) {
        // Trimmed, so " 1234 " is checked as "1234" and blanks leave confirm disabled; any edit
        // clears the error on show.
        code = text.trim()
        confirmEnabled.value = code.isNotEmpty()
        actions.trySend(UiActionState.ClearError)
    }

    fun confirmCode() {
        if (code.isEmpty()) return
        actions.trySend(UiActionState.HideKeyboard)
        // ReturnResult is sent only if confirm returns without throwing; a failure goes to the
        // failure mapping instead.
        launchRequest {
            repository.confirm(params.temporaryToken, code)
            actions.send(UiActionState.ReturnResult)
        }
    }

    /**
     * Both the e-mail and the countdown come from the server's reply; for example, seconds of 60
     * restarts the timer at 60.
     */
    fun resendCode() = launchRequest {
        val sent = repository.sendMail(params.temporaryToken)
        uiState.value = UiState(sent.email)
        startTimer(sent.seconds)
    }

    fun onBackClick() {
        actions.trySend(UiActionState.ShowCancelDialog)
    }

    fun closeScreen() = router.exit()

    private fun startTimer(seconds: Long) {
        // Cancelling the old countdown keeps a single job writing timerState.
        timer?.cancel()
        // Zero or negative seconds show the button at once.
        if (seconds <= 0) {
            timerState.value = TimerState.Idle(firstButtonVisible = true)
            return
        }
        // For 3 seconds, this gives Tick(3), Tick(2) and Tick(1) a second apart, then Idle with
        // the button visible.
        timer = viewModelScope.launchCountdown(
            seconds,
            { timerState.value = TimerState.Tick(it, firstButtonVisible = false) },
            { timerState.value = TimerState.Idle(firstButtonVisible = true) },
        )
    }

    private fun launchRequest(block: suspend () -> Unit) {
        // Calls made while one is running are dropped, including a resend during the first load.
        if (request?.isActive == true) return
        // Refused requests become inline error text; an expired token, a network error and any
        // other error each become a dialog.
        request = viewModelScope.launchQrRequest({ actions.trySend(UiActionState.Progress(it)) }, { failure ->
            actions.trySend(
                when (failure) {
                    is QrFailure.TokenExpired -> UiActionState.ShowTokenExpiredDialog(failure.message)
                    is QrFailure.Refused -> UiActionState.ShowErrorText(failure.message)
                    is QrFailure.Network -> UiActionState.ShowRequestErrorDialog
                    is QrFailure.Other -> UiActionState.ShowErrorDialog(failure.message)
                }
            )
        }, block)
    }
}
