/*
 * Base class for the step where the server checks the user's current password before a new one may
 * be set. Subclasses supply only their screen's state and event values, through the six abstract
 * factories. onNextClicked hides the keyboard, turns progress on and loads a captcha for the
 * password_change action. It then either asks the screen to show an interactive captcha or goes
 * straight to checkPassword. A solved captcha comes back through onUserActionCaptchaResult, which
 * records it and runs onNextClicked again. The screen state, button flag and progress are three
 * separate StateFlows, and setProgress keeps the button off while progress is shown.
 */
package com.melvorix.security.impl.presentation.password.change.input_password

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.password.impl.change_password.ChangePasswordScreen
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.password.impl.presentation.password_restore.PasswordRestoreScreen
import org.melvorix.ui_common.router.Router
import retrofit2.HttpException
import xj.StringResources

/**
 * The current password, checked by the server before a new one may be set. The two screens of this step (the
 * security one and the password module's) name their states and events each its own way: [S] and [E].
 */
abstract class CurrentPasswordCheckViewModel<S, E>(
    private val router: Router,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val context: Context,
    defaultState: S,
) : ViewModel() {

    /**
     * Each outcome maps to the subclass's own types: inputted and incorrectPassword give states,
     * and the other four give one-off events.
     */
    protected abstract fun inputted(empty: Boolean): S
    protected abstract fun incorrectPassword(errorText: String): S
    protected abstract fun expiredToken(message: String): E
    protected abstract fun captchaRequired(userActionRequired: CaptchaResult.UserActionRequired): E
    protected abstract fun hideKeyboard(): E
    protected abstract fun requestFailed(): E

    private val screenUiState = MutableStateFlow(defaultState)
    /**
     * Kept apart from screenUiState, so the button and spinner can change without replacing the
     * screen state.
     */
    private val buttonEnabled = MutableStateFlow(false)
    private val progress = MutableStateFlow(false)
    private val events = Channel<E>(Channel.BUFFERED)
    private var password = ""

    fun getScreenUiState(): StateFlow<S> = screenUiState

    fun getButtonEnabledState(): StateFlow<Boolean> = buttonEnabled

    fun getProgressState(): StateFlow<Boolean> = progress

    fun getEvents(): Flow<E> = events.receiveAsFlow()

    fun onPasswordChanged(text: String) {
        password = text
        screenUiState.value = inputted(text.isEmpty())
        // The button needs some text and no request in flight.
        buttonEnabled.value = text.isNotEmpty() && !progress.value
    }

    fun onNextClicked() {
        events.trySend(hideKeyboard())
        setProgress(true)
        viewModelScope.launch {
            // first() takes the scenario's first emission as the captcha outcome.
            val captcha = try {
                loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(CAPTCHA_ACTION, "")).first()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen stops the coroutine, rather
                // than being reported as a request failure.
                throw e
            } catch (e: Exception) {
                setProgress(false)
                events.send(requestFailed())
                return@launch
            }
            // On UserActionRequired the progress stays on. It is turned off by onCaptchaCancelled
            // or, once the captcha is solved, by the retried check.
            when (captcha) {
                is CaptchaResult.UserActionRequired -> events.send(captchaRequired(captcha))
                is CaptchaResult.Success -> checkPassword(captcha)
            }
        }
    }

    /** The password is forgotten: it is restored by the account's e-mail, as a signed-out user would. */
    fun onForgotPasswordClicked() {
        events.trySend(hideKeyboard())
        router.navigateTo(PasswordRestoreScreen())
    }

    fun onNavigationBackClicked() {
        events.trySend(hideKeyboard())
        router.exit()
    }

    /** The session ran out: the screen closes. */
    fun onTokenExpiredConfirmed() = router.exit()

    /**
     * Ends the progress that onNextClicked started, and re-enables the button if text remains.
     */
    fun onCaptchaCancelled() = setProgress(false)

    fun onUserActionCaptchaResult(result: UserActionCaptcha) {
        // The solved captcha goes to the use case before onNextClicked loads the captcha again.
        collectCaptchaUseCase(result)
        onNextClicked()
    }

    private suspend fun checkPassword(captcha: CaptchaResult.Success) {
        // On success the new-password screen replaces this one, taking the repository's result in
        // its params, so going back does not return here.
        runCatching { repository.checkPassword(password, captcha.powWrapper) }
            .onSuccess { router.replaceScreen(ChangePasswordScreen(ChangePasswordParams(it))) }
            .onFailure {
                when {
                    // A server error becomes the incorrect-password state with the server's text.
                    // A 401 HTTP reply means the session has ended and the screen is told so.
                    // Anything else is a generic request failure.
                    it is ServerException -> screenUiState.value = incorrectPassword(it.message)
                    it is HttpException && it.code() == UNAUTHORIZED ->
                        events.send(expiredToken(context.getString(StringResources.session_expired)))
                    else -> events.send(requestFailed())
                }
            }
        // Runs after either outcome, which also brings back the button if a password is still
        // typed.
        setProgress(false)
    }

    private fun setProgress(visible: Boolean) {
        progress.value = visible
        buttonEnabled.value = password.isNotEmpty() && !visible
    }

    private companion object {
        const val CAPTCHA_ACTION = "password_change"
        const val UNAUTHORIZED = 401
    }
}
