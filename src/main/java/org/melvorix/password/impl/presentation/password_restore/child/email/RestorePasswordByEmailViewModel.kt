/*
 * Runs the e-mail restore. The typed address is trimmed and matched against a simple pattern, then
 * a captcha is loaded for it. If the user must act, the tab is asked to show the captcha, and the
 * answer comes back through onCaptchaResult, which runs the same path again. Once the captcha
 * passes, the restore is started with its proof of work and the code is sent. The address it went
 * to is shown as a title and the code screen opens. Failures become a snackbar with the server's
 * message or a generic request error.
 */
package org.melvorix.password.impl.presentation.password_restore.child.email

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
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.password.impl.presentation.password_restore.RestoreSteps
import org.melvorix.ui_common.router.Router

/** The e-mail tab: the accounts of the e-mail are looked up (through the captcha) and a code is sent to it. */
open class RestorePasswordByEmailViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: RestoreRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val context: Context,
) : ViewModel() {

    sealed interface Effect {
        data class ShowCaptcha(val captchaState: CaptchaResult.UserActionRequired) : Effect
        data class ShowSnackbar(val message: String) : Effect
        data class ShowTitle(val description: String) : Effect
        data object ShowRequestError : Effect
    }

    private val progressState = MutableStateFlow(false)
    /**
     * The channel is buffered, so effects sent while the tab is not collecting wait, and each
     * effect is delivered once.
     */
    private val effectChannel = Channel<Effect>(Channel.BUFFERED)
    /**
     * This holds the last trimmed address; onCaptchaResult reuses it, so the retry after a captcha
     * goes to the same e-mail.
     */
    private var email = ""
    /**
     * Holds only the latest launch and is read only by onResumed.
     */
    private var job: Job? = null

    val progress: StateFlow<Boolean> get() = progressState
    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    fun onEmailChanged(text: String) {
        email = text.trim()
    }

    /** Back on the tab: a request that is no longer running leaves no progress shown. */
    fun onResumed() {
        // A null job counts as not running, so progress is also cleared before any request.
        if (job?.isActive != true) progressState.value = false
    }

    fun restorePassword(email: String, captchaToken: String, captchaResult: UserActionCaptcha?) {
        onEmailChanged(email)
        // An answered captcha is handed on before the captcha is loaded again.
        captchaResult?.let(collectCaptchaUseCase::invoke)
        if (!EMAIL.matches(this.email)) {
            effectChannel.trySend(Effect.ShowSnackbar(context.getString(R.string.error_email_check_input)))
            return
        }
        job = viewModelScope.launch {
            progressState.value = true
            runCatching {
                // Only the first captcha result is used; the subject is the address, with the
                // given token.
                when (val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(this@RestorePasswordByEmailViewModel.email, captchaToken)).first()) {
                    is CaptchaResult.UserActionRequired -> effectChannel.send(Effect.ShowCaptcha(captcha))
                    is CaptchaResult.Success -> {
                        // check also makes this session RestoreRepository.current.
                        val session = repository.check(RestoreType.RESTORE_BY_EMAIL, this@RestorePasswordByEmailViewModel.email, captcha.powWrapper)
                        // sendCode returns the address the code went to, which is used by both the
                        // title and the code screen.
                        val to = repository.sendCode(session.token)
                        effectChannel.send(Effect.ShowTitle(context.getString(R.string.restore_code_sent_to, to)))
                        router.navigateTo(RestoreSteps.checkCode(session, to, RestoreType.RESTORE_BY_EMAIL))
                    }
                }
            }.onFailure {
                // Anything thrown in the block ends here, including a failed captcha load. A
                // ServerException shows its own message, and any other error shows the generic
                // request error.
                effectChannel.send(if (it is ServerException) Effect.ShowSnackbar(it.message) else Effect.ShowRequestError)
            }
            // This runs on success, on failure and when a captcha is required, so progress goes
            // off while the captcha is shown.
            progressState.value = false
        }
    }

    fun onCaptchaCancelled() {
        // Only progress is reset; the stored address stays for another try.
        progressState.value = false
    }

    /**
     * Retries with the stored address and an empty token, and the answer is collected before the
     * captcha loads again.
     */
    fun onCaptchaResult(result: UserActionCaptcha) = restorePassword(email, "", result)

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
