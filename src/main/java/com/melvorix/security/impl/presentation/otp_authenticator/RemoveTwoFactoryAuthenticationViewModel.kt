/*
 * Removes two-factor protection with the code the user types and reports how the request went. The
 * screen reads UiState from uiState() and one-off Actions from actions(). onTextChanged keeps the
 * trimmed code and the button in step. onFirstButtonClicked turns on progress and calls
 * removeTwoFactor in viewModelScope. On success it queues PopBack and leaves through the router;
 * on failure it queues either a snackbar with the server's message or a generic request error. The
 * progress is turned off after either outcome.
 */
package com.melvorix.security.impl.presentation.otp_authenticator

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dd.DomainStorage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.ui_common.router.Router

/** Switching 2FA off with a code from the authenticator or the reset code. */
class RemoveTwoFactoryAuthenticationViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SecurityRepository,
) : ViewModel() {

    data class UiState(val showProgress: Boolean = false, val firstButtonEnabled: Boolean = false)

    sealed interface Action {
        data object PopBack : Action
        data class ShowSnackbar(val message: String) : Action
        data object ShowRequestError : Action
    }

    private val state = MutableStateFlow(UiState())
    /**
     * Buffered, so actions queued while the screen is not collecting are kept until it collects
     * them; receiveAsFlow delivers each action to one collector only.
     */
    private val actions = Channel<Action>(Channel.BUFFERED)
    private var code = ""

    fun uiState(): StateFlow<UiState> = state

    fun actions(): Flow<Action> = actions.receiveAsFlow()

    fun onTextChanged(text: CharSequence?) {
        // A null text becomes an empty code, and trimming means a field of only spaces leaves the
        // button disabled.
        code = text?.toString().orEmpty().trim()
        // The button stays off while a request runs, even if text is typed during it.
        state.update { it.copy(firstButtonEnabled = code.isNotEmpty() && !it.showProgress) }
    }

    fun onSupportClicked() {
        // trimEnd removes trailing slashes from the base, so joining it with SUPPORT_PATH, which
        // starts with one, gives a single slash.
        router.openLink(DomainStorage.baseUrl.trimEnd('/') + SUPPORT_PATH)
    }

    fun onNavigationClicked() {
        // trySend is used because this handler is not in a coroutine; the action is queued before
        // the router leaves.
        actions.trySend(Action.PopBack)
        router.exit()
    }

    fun onFirstButtonClicked() {
        state.update { it.copy(showProgress = true, firstButtonEnabled = false) }
        viewModelScope.launch {
            runCatching { repository.removeTwoFactor(code) }
                .onSuccess {
                    actions.send(Action.PopBack)
                    router.exit()
                }
                .onFailure { actions.send(if (it is ServerException) Action.ShowSnackbar(it.message) else Action.ShowRequestError) }
            // Runs after either branch and replaces the whole state, so the button follows
            // whatever code is held at that moment.
            state.update { UiState(showProgress = false, firstButtonEnabled = code.isNotEmpty()) }
        }
    }

    private companion object {
        const val SUPPORT_PATH = "/support"
    }
}
