/*
 * Holds the login form's state and runs sign-in. The initial state comes from the login saved on
 * this device or, after a registration, from the new account's id and password. A sign-in first
 * loads the captcha. A solved captcha passes its proof of work to the repository call, after which
 * the router exits; one needing the user becomes a ShowCaptcha event. Errors become events for the
 * fragment.
 */
package org.melvorix.authorization.impl.login.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchamodel.PowWrapper
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.social.core.SocialData
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.auth.api.presentation.AuthScreenParams
import org.melvorix.authorization.impl.login.data.AuthRepository
import org.melvorix.client1.features.appactivity.PinLoginScreen
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/**
 * Signing in by login and password or by a social network, through the captcha. A refusal of the server is shown as an
 * incorrect login; on success the sign-in screen closes.
 */
class LoginViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val authRepository: AuthRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val errorHandler: ErrorHandler,
    private val router: Router,
) : BaseViewModel() {

    data class UiState(
        val login: String,
        val password: String,
        val isLoading: Boolean,
        val isPinLoginVisible: Boolean,
    ) {
        /**
         * A blank login disables the button, but the password only needs one character, spaces
         * counting: login " " is off, password " " is on. The button is also off while loading.
         */
        val isLoginEnabled: Boolean get() = login.isNotBlank() && password.isNotEmpty() && !isLoading
    }

    sealed interface Event {
        data class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        data class ShowIncorrectLogin(val message: String) : Event
        data class ShowError(val message: String) : Event
    }

    private val uiState: MutableStateFlow<UiState>
    private val events = OneExecuteActionFlow<Event>()
    /**
     * The running sign-in, used to drop a second sign-in while one runs and to cancel it from the
     * captcha dialog.
     */
    private var loginJob: Job? = null

    init {
        val savedLogin = authRepository.savedLogin()
        val params = savedStateHandle.get<AuthScreen>(LoginFragment.KEY_AUTH_SCREEN)?.params
        uiState = MutableStateFlow(
            if (params is AuthScreenParams.Login.SuccessRegistration) {
                UiState(params.userId.toString(), params.password, isLoading = false, isPinLoginVisible = savedLogin.isNotEmpty())
            } else {
                UiState(savedLogin, "", isLoading = false, isPinLoginVisible = savedLogin.isNotEmpty())
            }
        )
    }

    fun uiState(): StateFlow<UiState> = uiState

    fun events(): Flow<Event> = events

    fun onLoginChanged(login: String) = uiState.update { it.copy(login = login) }

    fun onPasswordChanged(password: String) = uiState.update { it.copy(password = password) }

    fun onLoginClick() {
        val state = uiState.value
        // Repeats the button's rule, so a state that disallows sign-in never starts one.
        if (!state.isLoginEnabled) return
        // The trimmed login is used both for the captcha and for the request; the password is sent
        // as typed.
        signIn(state.login.trim()) { authRepository.login(state.login.trim(), state.password, it) }
    }

    /** A social network's sign-in; the server signs in the account of that network's person. */
    fun onSocialLogin(socialData: SocialData) {
        signIn(socialData.person.id) { authRepository.socialLogin(socialData, it) }
    }

    private fun signIn(login: String, request: suspend (PowWrapper) -> Unit) {
        // A second tap or social result while a sign-in runs is ignored.
        if (loginJob?.isActive == true) return
        uiState.update { it.copy(isLoading = true) }
        // Errors go to handleLoginError; the second lambda clears the loading flag.
        loginJob = viewModelScope.launchSafe(::handleLoginError, { uiState.update { it.copy(isLoading = false) } }) {
            loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(login, "")).collect { result ->
                when (result) {
                    is CaptchaResult.Success -> {
                        request(result.powWrapper)
                        // Reached only if the request returned without throwing, so a failed
                        // sign-in keeps the screen open.
                        router.exit()
                    }
                    is CaptchaResult.UserActionRequired -> events.send(Event.ShowCaptcha(result))
                }
            }
        }
    }

    fun onCaptchaCancel() {
        // Cancelling the job stops collecting the captcha flow.
        loginJob?.cancel()
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) = collectCaptchaUseCase(captcha)

    fun onRegistrationClick() = router.navigateTo(RegistrationScreen())

    fun onPinLoginClick() = router.navigateTo(PinLoginScreen())

    fun onBackClick() = router.exit()

    private fun handleLoginError(throwable: Throwable) {
        errorHandler.handleError(throwable) { error, message ->
            viewModelScope.launch {
                // A ServerException's message is shown as an incorrect login, anything else as an
                // error snackbar.
                events.send(if (error is ServerException) Event.ShowIncorrectLogin(message) else Event.ShowError(message))
            }
        }
    }
}
