package com.melvorix.security.impl.presentation.password.change.input_password

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.password.impl.change_password.ChangePasswordScreen
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.ui_common.router.Router
import retrofit2.HttpException
import xj.StringResources

/** The current password, checked by the server before a new one may be set. */
class PasswordChangeViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted private val router: Router,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val context: Context,
) : ViewModel() {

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

    private val screenUiState = MutableStateFlow<ScreenUiState>(ScreenUiState.Default)
    private val buttonEnabled = MutableStateFlow(false)
    private val progress = MutableStateFlow(false)
    private val events = Channel<Event>(Channel.BUFFERED)
    private var password = ""

    fun getScreenUiState(): StateFlow<ScreenUiState> = screenUiState

    fun getButtonEnabledState(): StateFlow<Boolean> = buttonEnabled

    fun getProgressState(): StateFlow<Boolean> = progress

    fun getEvents(): Flow<Event> = events.receiveAsFlow()

    fun onPasswordChanged(text: String) {
        password = text
        screenUiState.value = if (text.isEmpty()) ScreenUiState.Default else ScreenUiState.PasswordInputted
        buttonEnabled.value = text.isNotEmpty() && !progress.value
    }

    fun onNextClicked() {
        events.trySend(Event.HideKeyboard)
        setProgress(true)
        viewModelScope.launch {
            when (val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(CAPTCHA_ACTION, "")).first()) {
                is CaptchaResult.UserActionRequired -> events.send(Event.CaptchaRequired(captcha))
                is CaptchaResult.Success -> checkPassword(captcha)
            }
        }
    }

    /** The restore flow is not part of the app yet. */
    fun onForgotPasswordClicked() {
        events.trySend(Event.ShowSnackbar(context.getString(StringResources.password_restore_unavailable)))
    }

    fun onNavigationBackClicked() {
        events.trySend(Event.HideKeyboard)
        router.exit()
    }

    /** The session ran out: the screen closes. */
    fun onTokenExpiredConfirmed() = router.exit()

    fun onCaptchaCancelled() = setProgress(false)

    fun onUserActionCaptchaResult(result: UserActionCaptcha) {
        collectCaptchaUseCase(result)
        onNextClicked()
    }

    private suspend fun checkPassword(captcha: CaptchaResult.Success) {
        runCatching { repository.checkPassword(password, captcha.powWrapper) }
            .onSuccess { router.replaceScreen(ChangePasswordScreen(ChangePasswordParams(it))) }
            .onFailure {
                when {
                    it is ServerException -> screenUiState.value = ScreenUiState.IncorrectPassword(it.message)
                    it is HttpException && it.code() == UNAUTHORIZED ->
                        events.send(Event.ShowError(context.getString(StringResources.session_expired)))
                    else -> events.send(Event.RequestFailed)
                }
            }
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
