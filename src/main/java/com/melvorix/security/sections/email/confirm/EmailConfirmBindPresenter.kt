/*
 * Drives the e-mail binding confirmation screen. A send request first loads a captcha for the
 * e-mail. It then either asks the view to show the captcha or, when none is needed, binds the
 * e-mail, sends the code and opens the code entry screen. The sending flag lets only one request
 * run at a time and is cleared on every way out. Work runs on the main dispatcher in a scope that
 * is cancelled when the presenter is destroyed.
 */
package com.melvorix.security.sections.email.confirm

import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.security.impl.data.SecurityRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import models.EmailBindParams
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.client1.features.appactivity.EmailSendCodeScreen
import org.melvorix.ui_common.router.Router

/** Binds the e-mail the screen names and sends it a code (through the captcha), then opens the code entry. */
class EmailConfirmBindPresenter @AssistedInject constructor(
    @Assisted private val params: EmailBindParams,
    @Assisted private val router: Router,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
) : MvpPresenter<EmailConfirmBindView>() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope for later clicks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var sending = false

    fun onSendCodeClick(tag: String) {
        // Repeated clicks are ignored while a request runs.
        if (sending) return
        sending = true
        scope.launch {
            val captcha = runCatching { loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(tag, params.email)).first() }
                .getOrElse {
                    sending = false
                    viewState.onError(it)
                    return@launch
                }
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    // The flag is cleared before the captcha is shown, so that onCaptchaResult can
                    // start the request again.
                    sending = false
                    viewState.showCaptcha(captcha)
                }
                is CaptchaResult.Success -> send(captcha)
            }
        }
    }

    fun onCaptchaCancelled() {
        sending = false
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        collectCaptchaUseCase(captcha)
        // Collects the solved captcha, then repeats the send with the fragment's class name as the
        // tag.
        onSendCodeClick(EmailConfirmBindFragment::class.java.simpleName)
    }

    fun onBackPressed() = router.exit()

    private suspend fun send(captcha: CaptchaResult.Success) {
        viewState.showWaitDialog(true)
        // If binding fails, the code is not sent; the result of sendEmailCode supplies the address
        // and user id for the next screen.
        runCatching {
            repository.bindEmail(params.email)
            repository.sendEmailCode(captcha.powWrapper)
        }
            .onSuccess { router.navigateTo(EmailSendCodeScreen(params.typeId, it.to.orEmpty(), RESEND_SECONDS, it.userId)) }
            .onFailure { viewState.onError(it) }
        // Runs after both outcomes, so the wait dialog closes and a new request is allowed.
        viewState.showWaitDialog(false)
        sending = false
    }

    override fun onDestroy() {
        scope.cancel()
    }

    private companion object {
        const val RESEND_SECONDS = 60
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is written by hand. */
@Suppress("ClassName")
class `EmailConfirmBindPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `EmailConfirmBindView$$State`()
}
