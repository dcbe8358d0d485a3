/*
 * Runs a PIN sign-in for the login read from AuthRepository when the model is built. A PIN of the
 * right length starts one job that loads the captcha for that login; a Success result posts the
 * PIN login and leaves the screen. When the captcha needs the user, the result goes out through
 * captchaRequired, the view's answer comes back through onCaptchaResult, and cancelling stops the
 * job. handleError sends a ServerException to incorrectLogin and any other error to errorMessage,
 * while progress stays true for the attempt.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.melvorix.authorization.impl.login.data.AuthRepository
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager

/**
 * Signing in to the account last used on this device by its PIN, through the captcha.
 */
class PinLoginViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val authRepository: AuthRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Read once at construction; every attempt and the requirements text use this same value.
     */
    private val login = authRepository.savedLogin()
    private val progress = MutableStateFlow(false)
    private val captchaRequired = OneExecuteActionFlow<CaptchaResult.UserActionRequired>()
    private val errorMessage = OneExecuteActionFlow<String>()
    private val incorrectLogin = OneExecuteActionFlow<String>()
    private var loginJob: Job? = null

    fun progress(): Flow<Boolean> = progress

    /**
     * A single-value flow whose text is formatted with the login and PIN_LENGTH, which is 4.
     */
    fun requirements(): Flow<String> = flowOf(resourceManager.getString(R.string.auth_pin_requirements, login, PIN_LENGTH))

    fun captchaRequired(): Flow<CaptchaResult.UserActionRequired> = captchaRequired

    fun errorMessage(): Flow<String> = errorMessage

    fun incorrectLogin(): Flow<String> = incorrectLogin

    fun onPinEntered(pin: String) {
        // A PIN of the wrong length, such as "123", is ignored, and so is any PIN while the last
        // attempt's job is still active.
        if (pin.length != PIN_LENGTH || loginJob?.isActive == true) return
        progress.value = true
        loginJob = viewModelScope.launchSafe(::handleError, { progress.value = false }) {
            // Collection goes on after UserActionRequired, so the job stays active and blocks new
            // PINs until the flow ends, fails or is cancelled.
            loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(login, "")).collect { result ->
                when (result) {
                    is CaptchaResult.Success -> {
                        authRepository.pinLogin(login, pin, result.powWrapper)
                        router.exit()
                    }
                    is CaptchaResult.UserActionRequired -> captchaRequired.send(result)
                }
            }
        }
    }

    fun onCaptchaCancel() {
        // Cancelling the job ends the captcha collection, so this attempt posts no login.
        loginJob?.cancel()
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) = collectCaptchaUseCase(captcha)

    fun onBackClick() = router.exit()

    private fun handleError(throwable: Throwable) {
        // The send runs in a new viewModelScope coroutine; a server's refusal counts as a wrong
        // login, and any other error as a general message.
        errorHandler.handleError(throwable) { error, message ->
            viewModelScope.launch { (if (error is ServerException) incorrectLogin else errorMessage).send(message) }
        }
    }

    companion object {
        const val PIN_LENGTH = 4
    }
}
