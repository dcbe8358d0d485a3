/*
 * Runs the first step of a phone change. On first attach it loads the account settings and the
 * country list, and shows the stored number without its country code. A send tap loads a captcha
 * for that number. If the user must act, the captcha is shown and onCaptchaResult restarts the
 * send; otherwise the code is requested at once and the router opens the SMS check screen. The
 * loaded number in phone is shared by every step.
 */
package com.melvorix.security.sections.phone.fragments

import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeScreen
import com.melvorix.security.sections.phone.views.ChangePhoneView
import com.melvorix.security.sections.phone.views.`ChangePhoneView$$State`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.Router
import xj.StringResources

/** The first step of a phone change: the current number is shown and an SMS code goes to it (through the captcha). */
class PhoneChangePresenter(
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val router: Router,
) : MvpPresenter<ChangePhoneView>() {

    /**
     * SupervisorJob keeps one failed request from cancelling the others. The main dispatcher lets
     * the coroutines call viewState directly. onDestroy cancels all pending work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Stays empty until the settings load. It is set to the loaded number even when no country
     * matches, so only an empty number blocks onSendSmsClick.
     */
    private var phone = ""

    override fun onFirstViewAttach() {
        viewState.showWaitDialog(true)
        scope.launch {
            // Both requests run inside one runCatching, settings first, so a failure of either
            // goes to onError and nothing is shown.
            runCatching { repository.settings().phone.orEmpty() to PhoneCountries.choices(repository.countries()) }
                .onSuccess { (current, countries) ->
                    phone = current
                    // Example: with codes "+1" and "+12" and the number "+12345678", both codes
                    // are prefixes, "+12" is longer and wins, and "345678" is shown.
                    val country = PhoneCountries.of(countries, current)
                    if (current.isEmpty() || country == null) viewState.showErrorMessage(StringResources.phone_not_bound)
                    else viewState.showPhoneAndCountry(current.removePrefix(country.code), PhoneCountries.dual(country))
                }
                .onFailure(viewState::onError)
            // Runs after either outcome, so the wait dialog is hidden once loading ends.
            viewState.showWaitDialog(false)
        }
    }

    fun onSendSmsClick(tag: String) {
        if (phone.isEmpty()) return
        viewState.showWaitDialog(true)
        scope.launch {
            // first() takes only the first captcha result. A failure hides the wait dialog,
            // reports the error and ends this coroutine.
            val captcha = runCatching { loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(tag, phone)).first() }
                .getOrElse {
                    viewState.showWaitDialog(false)
                    viewState.onError(it)
                    return@launch
                }
            // A required user action hides the wait dialog and waits for onCaptchaResult. A
            // Success keeps the dialog up until send finishes.
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    viewState.showWaitDialog(false)
                    viewState.showCaptcha(captcha)
                }
                is CaptchaResult.Success -> send(captcha)
            }
        }
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        // The solved captcha goes to collectCaptchaUseCase before the send restarts, with the
        // fragment's simple class name as the tag whatever tag the first tap used.
        collectCaptchaUseCase(captcha)
        onSendSmsClick(PhoneChangeFragment::class.java.simpleName)
    }

    fun onBackPressed() = router.exit()

    /**
     * Requests the code with captcha.powWrapper. Server errors are shown as they come and any
     * other failure as the generic request error; the wait dialog is hidden either way. On success
     * the SMS check screen opens for CHANGE_PHONE with the returned destination, or an empty one
     * when it is null.
     */
    private suspend fun send(captcha: CaptchaResult.Success) {
        runCatching { repository.sendPhoneCode(phone, captcha.powWrapper) }
            .onSuccess {
                viewState.showAntiSpamText(true)
                router.navigateTo(CheckSmsCodeScreen(CheckSmsCodeOperation(CheckSmsCodeOperation.CHANGE_PHONE, it.to.orEmpty())))
            }
            .onFailure { if (it is ServerException) viewState.onError(it) else viewState.showErrorMessage(StringResources.request_error) }
        viewState.showWaitDialog(false)
    }

    override fun onDestroy() {
        scope.cancel()
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is the first commit's. */
@Suppress("ClassName")
class `PhoneChangePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `ChangePhoneView$$State`()
}
