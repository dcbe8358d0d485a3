/*
 * Adapts the shared current-password check to the password module's screen. The check and its
 * captcha come from CurrentPasswordCheckViewModel. This class only gives the base methods the
 * names its screen calls. Its overrides return the screen's own states and events, and the base
 * decides when to ask for each one.
 */
package org.melvorix.password.impl.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.password.change.input_password.CurrentPasswordCheckViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.ui_common.router.Router

/** The password module's current-password step: the same check under the names its screen uses. */
class PasswordChangeViewModelNew @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted router: Router,
    repository: SecurityRepository,
    loadCaptchaScenario: LoadCaptchaScenario,
    collectCaptchaUseCase: CollectCaptchaUseCase,
    context: Context,
) : CurrentPasswordCheckViewModel<PasswordChangeViewModelNew.ScreenUiState, PasswordChangeViewModelNew.Event>(
    router, repository, loadCaptchaScenario, collectCaptchaUseCase, context, ScreenUiState.Default
) {

    /**
     * The state starts at Default, which is handed to the base constructor. IncorrectPassword
     * carries the error text to show under the field.
     */
    sealed interface ScreenUiState {
        data object Default : ScreenUiState
        data object PasswordInputted : ScreenUiState
        data class IncorrectPassword(val errorText: String) : ScreenUiState
    }

    /**
     * These are one-off signals for the screen, each built by one override below.
     * ExpiredTokenError leads to the alert that ExpiredTokenErrorDialogListener confirms.
     */
    sealed interface Event {
        data class ExpiredTokenError(val message: String) : Event
        data class CaptchaRequired(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        data class ShowSnackbar(val message: String) : Event
        data object Close : Event
        data object RequestError : Event
    }

    /**
     * Each of these five calls the inherited method unchanged, so only the names differ.
     */
    fun getLoadingState() = getProgressState()
    fun onConfirmClicked() = onNextClicked()
    fun onNavigationClicked() = onNavigationBackClicked()
    fun onCaptchaDialogDismissed() = onCaptchaCancelled()
    fun onCaptchaVerified(result: UserActionCaptcha) = onUserActionCaptchaResult(result)

    /**
     * An empty field gives Default, and any typed text gives PasswordInputted.
     */
    override fun inputted(empty: Boolean) = if (empty) ScreenUiState.Default else ScreenUiState.PasswordInputted
    override fun incorrectPassword(errorText: String) = ScreenUiState.IncorrectPassword(errorText)
    override fun expiredToken(message: String) = Event.ExpiredTokenError(message)
    override fun captchaRequired(userActionRequired: CaptchaResult.UserActionRequired) = Event.CaptchaRequired(userActionRequired)
    /**
     * The keyboard request is answered with Close, so on this screen hiding the keyboard and
     * closing are the same event.
     */
    override fun hideKeyboard() = Event.Close
    override fun requestFailed() = Event.RequestError
}
