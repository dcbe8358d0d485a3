/*
 * Handles the code entry for a new e-mail: confirming the code, sending it again, and the
 * countdown that gates resending. The countdown starts when the first view attaches and again
 * after each successful resend, and it drives the view's timer methods once a second. Server
 * refusals go to the view's error, and other failures go to a generic request error. All jobs live
 * in one main-thread scope that is cancelled on destroy.
 */
package com.melvorix.security.sections.email.send_code

import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.screen.SecurityScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.ui_common.router.Router

/** The code sent to the e-mail being bound: entered and checked, sent again once the timer ends. */
class EmailSendCodePresenter(
    private val email: String,
    private val resendSeconds: Int,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val router: Router,
) : MvpPresenter<EmailSendCodeView>() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The running countdown, kept so that a new one can cancel it first.
     */
    private var timer: Job? = null

    override fun onFirstViewAttach() {
        startTimer()
    }

    fun onConfirmClick(code: String) {
        viewState.showWaitDialog(true)
        scope.launch {
            // The code is trimmed, so " 1234 " is sent as "1234".
            runCatching { repository.confirmEmail(code.trim()) }
                .onSuccess {
                    viewState.successEmail()
                    // Goes back to SecurityScreen once the e-mail is confirmed.
                    router.backTo(SecurityScreen())
                }
                .onFailure { if (it is ServerException) viewState.onError(it) else viewState.showRequestError() }
            // Runs after either outcome, so the wait indicator always closes.
            viewState.showWaitDialog(false)
        }
    }

    fun onResendClick() {
        viewState.showWaitDialog(true)
        scope.launch {
            runCatching {
                val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(RESEND_ACTION, email)).first()
                repository.sendEmailCode((captcha as CaptchaResult.Success).powWrapper)
            }
                .onSuccess { startTimer() }
                .onFailure { if (it is ServerException) viewState.onError(it) else viewState.showRequestError() }
            viewState.showWaitDialog(false)
        }
    }

    /** Leaving leaves the e-mail unconfirmed: the user is asked first. */
    fun onBackPressed() = viewState.showExitWarning()

    fun onExitConfirmed() = router.exit()

    private fun startTimer() {
        // Cancelling first means a resend restarts the count instead of running two timers at
        // once.
        timer?.cancel()
        timer = scope.launch {
            viewState.timerStarted()
            // With resendSeconds 60, the view shows 60, 59, … 1, one per second, and
            // timerCompleted comes about 60 seconds in; with 0 or less it completes at once.
            for (left in resendSeconds downTo 1) {
                viewState.showSmsResendTime(left)
                delay(SECOND_MS)
            }
            viewState.timerCompleted()
        }
    }

    override fun onDestroy() {
        scope.cancel()
    }

    private companion object {
        const val SECOND_MS = 1_000L
        const val RESEND_ACTION = "email_code"
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is written by hand. */
@Suppress("ClassName")
class `EmailSendCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `EmailSendCodeView$$State`()
}
