/*
 * Loads the account's e-mail on start. The first button sends the code by mail, then replaces this
 * screen with the code entry screen, passing on the server's seconds and the result key. Requests
 * run one at a time through launchRequest, and failures become events on a buffered channel.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send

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
import org.melvorix.authqr.impl.qr.presentation.confirmation.launchQrRequest
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.QrCheckCodeByMailScreen
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.params.QrSendConfirmationMailParams
import org.melvorix.ui_common.router.Router

/** Sends the code of a QR sign-in to the account's e-mail, then opens the code's entry. */
class QrSendConfirmationMailViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val params: QrSendConfirmationMailParams,
    private val repository: QrConfirmationRepository,
) : ViewModel() {

    data class ViewState(val email: String)

    sealed interface Event {
        data object ShowInterruptionDialog : Event
        data class ShowExpiredTokenError(val message: String) : Event
        data object ShowRequestError : Event
        data class ShowSnackbar(val message: String) : Event
        data object HideKeyboard : Event
    }

    private val mutableViewState = MutableStateFlow(ViewState(""))
    private val channel = Channel<Event>(Channel.BUFFERED)
    private var request: Job? = null

    /**
     * A read-only view of mutableViewState.
     */
    val viewState: StateFlow<ViewState> get() = mutableViewState
    /**
     * Each event reaches one collector; events sent while nothing collects wait in the buffer.
     */
    val events: Flow<Event> = channel.receiveAsFlow()

    init {
        launchRequest { mutableViewState.value = ViewState(repository.info(params.temporaryToken).email) }
    }

    fun onFirstButtonClick() = launchRequest {
        // Sent inside the request, so the keyboard hides only when launchRequest does not drop the
        // call.
        channel.send(Event.HideKeyboard)
        val sent = repository.sendMail(params.temporaryToken)
        // Navigation happens only if sendMail returns; on failure the screen stays and an event is
        // sent.
        router.replaceScreen(QrCheckCodeByMailScreen(params.temporaryToken, sent.seconds, params.successResultKey))
    }

    fun onNavigationClick() {
        channel.trySend(Event.ShowInterruptionDialog)
    }

    fun onExitConfirmed() = router.exit()

    /**
     * An expired token leaves the screen, the same way a confirmed exit does.
     */
    fun onExpiredTokenErrorConfirmed() = router.exit()

    private fun launchRequest(block: suspend () -> Unit) {
        // Dropped while a request is active, so repeated taps send one mail.
        if (request?.isActive == true) return
        // No progress is shown; refused and other failures both become a snackbar.
        request = viewModelScope.launchQrRequest({}, { failure ->
            channel.trySend(
                when (failure) {
                    is QrFailure.TokenExpired -> Event.ShowExpiredTokenError(failure.message)
                    is QrFailure.Network -> Event.ShowRequestError
                    is QrFailure.Refused -> Event.ShowSnackbar(failure.message)
                    is QrFailure.Other -> Event.ShowSnackbar(failure.message)
                }
            )
        }, block)
    }
}
