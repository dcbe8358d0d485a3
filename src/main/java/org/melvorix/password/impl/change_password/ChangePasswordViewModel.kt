/*
 * Drives the change-password form. It loads password rules from the app settings, rebuilds a
 * requirement checklist on every edit, and saves the password when the user confirms. A
 * restoreUserId of 0 in params means a logged-in change through securityRepository; any other id
 * means a restore through restoreRepository. The same test also picks whether the router exits or
 * goes backTo(null). The screen state flows out as ViewState, and messages and field errors go out
 * as UiEvent through a buffered channel.
 */
package org.melvorix.password.impl.change_password

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.password.impl.R
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.password.impl.change_password.models.PasswordRequirementItem
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.registration.impl.domain.models.PasswordRules
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.ui_common.router.Router

/** The new password, checked against the server's rules as it is typed, then saved. */
class ChangePasswordViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val params: ChangePasswordParams,
    private val securityRepository: SecurityRepository,
    private val restoreRepository: RestoreRepository,
    private val registrationRepository: RegistrationRepository,
    private val context: Context,
) : ViewModel() {

    sealed interface UiEvent {
        data class Message(val message: String) : UiEvent
        /**
         * Shown under the password field, while SecondFieldError goes under the repeat field.
         */
        data class FirstFieldError(@StringRes val errorRes: Int) : UiEvent
        data class SecondFieldError(@StringRes val errorRes: Int) : UiEvent
        /**
         * Sent on every edit so that old field errors disappear.
         */
        data object ClearErrors : UiEvent
    }

    sealed interface ViewState {
        /**
         * buttonEnabled only says that both fields are non-empty. The rules are enforced on
         * confirm.
         */
        data class Content(val buttonEnabled: Boolean, val items: List<PasswordRequirementItem>) : ViewState
        data object Loading : ViewState
    }

    /**
     * Stays Loading until the rules request ends, whether it succeeds or fails.
     */
    private val viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    /**
     * A buffered channel queues events up to its default capacity, and trySend drops an event once
     * it is full.
     */
    private val uiEvents = Channel<UiEvent>(Channel.BUFFERED)
    /**
     * Stays null if the settings request failed, and then no requirement is listed or checked.
     */
    private var rules: PasswordRules? = null
    private var password = ""
    private var repeatPassword = ""

    init {
        viewModelScope.launch {
            // A failure still shows the form, with no requirements listed, plus a message.
            runCatching { registrationRepository.appSettings().passwordRules }
                .onSuccess {
                    rules = it
                    showContent()
                }
                .onFailure {
                    showContent()
                    showError(it)
                }
        }
    }

    fun getUiEvent(): Flow<UiEvent> = uiEvents.receiveAsFlow()

    fun getViewState(): StateFlow<ViewState> = viewState

    /**
     * Both fields are stored on every edit, and confirm compares against the stored
     * repeatPassword.
     */
    fun onPasswordChanged(password: String, repeatPassword: String) {
        this.password = password
        this.repeatPassword = repeatPassword
        uiEvents.trySend(UiEvent.ClearErrors)
        showContent()
    }

    /**
     * The argument is checked against the rules and then compared with the stored repeatPassword,
     * so "abc1" against "abc2" gives SecondFieldError. Rules are checked first, so an unmet rule
     * hides a mismatch.
     */
    fun onConfirmClick(password: String) {
        val items = requirements(password)
        when {
            items.any { !it.met } -> uiEvents.trySend(UiEvent.FirstFieldError(R.string.password_requirements_not_met))
            password != repeatPassword -> uiEvents.trySend(UiEvent.SecondFieldError(R.string.passwords_do_not_match))
            else -> {
                // Loading replaces the form while the request runs, and a failure brings the form
                // back.
                viewState.value = ViewState.Loading
                viewModelScope.launch {
                    // On success, a logged-in change exits this screen and a restore calls
                    // backTo(null).
                    runCatching {
                        // Both routes send the same changeToken, and the restore also sends that
                        // user's id.
                        if (params.restoreUserId == 0L) securityRepository.changePassword(params.changeToken, password)
                        else restoreRepository.setPassword(params.changeToken, params.restoreUserId, password)
                    }
                        .onSuccess { if (params.restoreUserId == 0L) router.exit() else router.backTo(null) }
                        .onFailure {
                            showContent()
                            showError(it)
                        }
                }
            }
        }
    }

    fun onBackPressed() = router.exit()

    private fun showContent() {
        viewState.value = ViewState.Content(password.isNotEmpty() && repeatPassword.isNotEmpty(), requirements(password))
    }

    private fun showError(error: Throwable) {
        // A throwable without a message falls back to the generic request error text.
        uiEvents.trySend(UiEvent.Message(error.message ?: context.getString(R.string.request_error)))
    }

    private fun requirements(password: String): List<PasswordRequirementItem> {
        // Without rules the list is empty, so confirm finds nothing unmet and only checks that the
        // passwords match.
        val rules = rules ?: return emptyList()
        // listOfNotNull drops the rules that are off: a length of 0 or less, or a need flag that
        // is false. For example, minLength 8, maxLength 0 and needDigit true give two items, and
        // "password" meets the length but not the digit.
        return listOfNotNull(
            rules.minLength.takeIf { it > 0 }
                ?.let { PasswordRequirementItem(context.getString(R.string.reg_password_min_length, it), password.length >= it) },
            rules.maxLength.takeIf { it > 0 }
                ?.let { PasswordRequirementItem(context.getString(R.string.reg_password_max_length, it), password.length <= it) },
            PasswordRequirementItem(context.getString(R.string.reg_password_digit), password.any(Char::isDigit)).takeIf { rules.needDigit },
            PasswordRequirementItem(context.getString(R.string.reg_password_letter), password.any(Char::isLetter)).takeIf { rules.needLetter },
            PasswordRequirementItem(context.getString(R.string.reg_password_upper_case), password.any(Char::isUpperCase))
                .takeIf { rules.needUpperCase },
        )
    }
}
