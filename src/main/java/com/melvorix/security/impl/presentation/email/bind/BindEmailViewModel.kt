/*
 * Holds the address typed on the bind screen and checks it locally with a loose regex. It then
 * asks the server to set the address and, on success, moves to the send-code screen with the
 * server's answer. The view gets two flags through state, and one-off signals through a buffered
 * channel read as a flow. The continue button is disabled while a request runs and re-enabled from
 * the current text afterwards.
 */
package com.melvorix.security.impl.presentation.email.bind

import android.text.Editable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.email.confirmation.SendConfirmationEmailScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.models.SendConfirmationEmailScreenType
import org.melvorix.ui_common.router.Router

/** The e-mail to bind: checked here and by the server, then a code is to be sent to it. */
class BindEmailViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val type: BindEmailType,
    private val repository: SecurityRepository,
) : ViewModel() {

    /**
     * isInfoVisible starts true only for a rebind, and nothing here changes it. isContinueEnabled
     * follows whether the trimmed text is non-empty.
     */
    data class State(val isInfoVisible: Boolean, val isContinueEnabled: Boolean)

    sealed interface Event {
        data object ShowEmailError : Event
        data object ShowRequestError : Event
        data object ClearEmailError : Event
        data object HideKeyboard : Event
    }

    private val mutableState = MutableStateFlow(State(type == BindEmailType.REBIND, false))
    /**
     * BUFFERED lets trySend succeed even while no one is collecting. Once the buffer is full,
     * trySend drops the event.
     */
    private val channel = Channel<Event>(Channel.BUFFERED)
    private var email = ""

    val state: StateFlow<State> get() = mutableState
    val events: Flow<Event> = channel.receiveAsFlow()

    fun onEmailChanged(text: Editable?) {
        email = text?.toString().orEmpty().trim()
        // Any edit hides an error already shown; the next tap checks the address again.
        channel.trySend(Event.ClearEmailError)
        mutableState.value = mutableState.value.copy(isContinueEnabled = email.isNotEmpty())
    }

    fun onNavigationClick() {
        channel.trySend(Event.HideKeyboard)
        router.exit()
    }

    fun onContinueClick() {
        if (!EMAIL.matches(email)) {
            channel.trySend(Event.ShowEmailError)
            return
        }
        // Disabled before the launch, so a second tap cannot start a second request.
        mutableState.value = mutableState.value.copy(isContinueEnabled = false)
        viewModelScope.launch {
            // On failure, a ServerException is shown on the field as a bad address, and any other
            // error as a general request error.
            runCatching { repository.bindEmail(email) }
                .onSuccess {
                    channel.send(Event.HideKeyboard)
                    // The server's answer string becomes the e-mail shown on the next screen.
                    router.navigateTo(SendConfirmationEmailScreen(SendConfirmationEmailScreenType(it)))
                }
                .onFailure { channel.send(if (it is ServerException) Event.ShowEmailError else Event.ShowRequestError) }
            // Runs after either outcome and re-enables the button from the current text, which may
            // have changed during the request.
            mutableState.value = mutableState.value.copy(isContinueEnabled = email.isNotEmpty())
        }
    }

    private companion object {
        /**
         * Requires exactly one @, no whitespace, and a domain part with a dot that has text on
         * both sides.
         */
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
