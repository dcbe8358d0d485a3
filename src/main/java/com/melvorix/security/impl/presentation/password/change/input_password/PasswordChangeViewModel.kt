/*
 * Binds the shared current-password check to this screen's own types: ScreenUiState for the field
 * and Event for one-off signals, starting from Default. Each abstract factory of the base class
 * returns one of them. For example, a 401 reply becomes ShowError with the session-expired text,
 * and other failures become RequestFailed. The router is passed in as an assisted argument,
 * together with the SavedStateHandle.
 */
package com.melvorix.security.impl.presentation.password.change.input_password

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.ui_common.router.Router

/** The current password, checked by the server before a new one may be set. */
class PasswordChangeViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted router: Router,
    repository: SecurityRepository,
    loadCaptchaScenario: LoadCaptchaScenario,
    collectCaptchaUseCase: CollectCaptchaUseCase,
    context: Context,
) : CurrentPasswordCheckViewModel<PasswordChangeViewModel.ScreenUiState, PasswordChangeViewModel.Event>(
    router, repository, loadCaptchaScenario, collectCaptchaUseCase, context, ScreenUiState.Default
) {

    /**
     * Default while nothing is typed and PasswordInputted once something is. IncorrectPassword
     * follows a server rejection and lasts until the next edit, which maps the field back through
     * inputted.
     */
    sealed interface ScreenUiState {
        data object Default : ScreenUiState
        data object PasswordInputted : ScreenUiState
        data class IncorrectPassword(val errorText: String) : ScreenUiState
    }

    sealed interface Event {
        data class ShowError(val message: String) : Event
        data class CaptchaRequired(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        data class ShowSnackbar(val message: String) : Event
        data object HideKeyboard : Event
        data object RequestFailed : Event
    }

    override fun inputted(empty: Boolean) = if (empty) ScreenUiState.Default else ScreenUiState.PasswordInputted
    override fun incorrectPassword(errorText: String) = ScreenUiState.IncorrectPassword(errorText)
    override fun expiredToken(message: String) = Event.ShowError(message)
    override fun captchaRequired(userActionRequired: CaptchaResult.UserActionRequired) = Event.CaptchaRequired(userActionRequired)
    override fun hideKeyboard() = Event.HideKeyboard
    override fun requestFailed() = Event.RequestFailed
}
