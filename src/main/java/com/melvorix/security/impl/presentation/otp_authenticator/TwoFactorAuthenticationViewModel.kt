/*
 * Sets up two-factor protection in two steps. On first creation it fetches a secret from the
 * repository, stores it in SavedStateHandle and shows it in a message. The user then types the
 * code their authenticator app makes from it. ViewState holds loading, the first button's label,
 * an inline error and whether confirming is allowed. One-off Events go through a buffered channel
 * read through eventsFlow(). onConfirmClicked sends the code to enableTwoFactor and on success
 * emits ResultReceived with the server's result. onResultSent then leaves through the router.
 */
package com.melvorix.security.impl.presentation.otp_authenticator

import android.text.Editable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.security.api.presentation.otp_authenticator.TwoFactorAuthenticationResultModel
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import xj.StringResources

/** Switching 2FA on: gets a key for the authenticator app, then confirms a code the app makes with it. */
class TwoFactorAuthenticationViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SecurityRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    data class ViewState(
        val isLoading: Boolean = false,
        val firstButtonText: String = "",
        val errorText: String? = null,
        val secondButtonEnabled: Boolean = false,
    )

    sealed interface Event {
        data object VerificationSucceeded : Event
        data object VerificationCancelled : Event
        data class ShowMessage(val message: String) : Event
        data class ResultReceived(val model: TwoFactorAuthenticationResultModel) : Event
        data object ShowRequestError : Event
        data object HideKeyboard : Event
    }

    private val viewState = MutableStateFlow(ViewState())
    private val events = Channel<Event>(Channel.BUFFERED)
    private var code = ""

    init {
        // The key lives in SavedStateHandle, so an instance recreated with the key already stored
        // does not ask the server again; only a missing key starts the request.
        if (savedStateHandle.get<String>(SECRET_KEY) == null) requestSecret()
    }

    fun viewStateFlow(): StateFlow<ViewState> = viewState

    fun eventsFlow(): Flow<Event> = events.receiveAsFlow()

    fun onBackClicked() {
        router.exit()
    }

    fun onCodeChanged(text: Editable?) {
        code = text?.toString().orEmpty().trim()
        // Any edit clears the server's error. Confirming is allowed only at exactly CODE_LENGTH
        // characters after trimming, so "123 456" counts seven and stays disabled.
        viewState.update { it.copy(errorText = null, secondButtonEnabled = code.length == CODE_LENGTH) }
    }

    fun onConfirmClicked() {
        // Stops a short code and a second tap while the first request is still running.
        if (code.length != CODE_LENGTH || viewState.value.isLoading) return
        events.trySend(Event.HideKeyboard)
        viewState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching { repository.enableTwoFactor(code) }
                .onSuccess { events.send(Event.ResultReceived(TwoFactorAuthenticationResultModel(it))) }
                .onFailure {
                    // A server error is shown under the field as errorText; any other failure
                    // becomes the generic request-error event.
                    if (it is ServerException) viewState.update { state -> state.copy(errorText = it.message) }
                    else events.send(Event.ShowRequestError)
                }
            // Loading is cleared after either outcome.
            viewState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Both buttons confirm the same way, with the same guards.
     */
    fun onSecondButtonClicked() = onConfirmClicked()

    /** Opens the authenticator when installed, else its store page. */
    fun onOpenAuthenticatorRequested(installed: Boolean) {
        // An installed app gives VerificationSucceeded and a missing one gives
        // VerificationCancelled; the screen acts on each event.
        events.trySend(if (installed) Event.VerificationSucceeded else Event.VerificationCancelled)
    }

    fun onAuthenticatorResolved(installed: Boolean) {
        // The first button's label follows whether the app is installed: open it, or install it.
        val text = if (installed) StringResources.tfa_open_authenticator else StringResources.tfa_install_authenticator
        viewState.update { it.copy(firstButtonText = resourceManager.getString(text)) }
    }

    fun onErrorReceived(error: Throwable) {
        // If the throwable has no message, the generic request-error text is shown instead.
        events.trySend(Event.ShowMessage(error.message ?: resourceManager.getString(StringResources.request_error)))
    }

    fun onResultSent() {
        router.exit()
    }

    private fun requestSecret() {
        viewState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching { repository.twoFactorSecret() }
                .onSuccess {
                    // The key is stored before the message is sent, so a recreated instance finds
                    // it and skips requestSecret.
                    savedStateHandle[SECRET_KEY] = it
                    // The secret is passed as the format argument of the key message string.
                    events.send(Event.ShowMessage(resourceManager.getString(StringResources.tfa_key_message, it)))
                }
                .onFailure { events.send(Event.ShowRequestError) }
            viewState.update { it.copy(isLoading = false) }
        }
    }

    private companion object {
        const val SECRET_KEY = "SECRET"
        /**
         * The exact length a code must have before it can be confirmed.
         */
        const val CODE_LENGTH = 6
    }
}
