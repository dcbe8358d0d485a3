/*
 * A Moxy presenter for binding a phone number or changing to a new one. When the view first
 * attaches, it loads the country list and the account's current phone. It picks the country
 * matching that phone, or else the first one, and pushes its code to the view. The typed number is
 * kept as digits only. onSendSmsClick loads a captcha for the full number, then either shows an
 * interactive captcha or sends the code and moves on to the SMS-check screen. Work runs in its own
 * main-thread scope, which onDestroy cancels. The provider class below supplies the view state
 * Moxy uses for this presenter.
 */
package com.melvorix.security.impl.presentation.phone.bind

import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeScreen
import com.melvorix.security.sections.phone.fragments.PhoneCountries
import com.melvorix.security.sections.phone.views.PhoneBindingView
import com.melvorix.security.sections.phone.views.`PhoneBindingView$$State`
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

/**
 * The older phone binding screen's presenter (the code that refers to it calls it a view model): the
 * country's phone code, the number typed, an SMS code sent to it (through the captcha). [change] binds a
 * new number in place of the current one.
 */
class BindPhoneNumberViewModel(
    private val change: Boolean,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val router: Router,
) : MvpPresenter<PhoneBindingView>() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main lets
     * the coroutines call viewState directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var countries: List<RegistrationChoice> = emptyList()
    private var country: RegistrationChoice? = null
    private var phone = ""

    override fun onFirstViewAttach() {
        viewState.showWaitDialog(true)
        scope.launch {
            // Both requests run inside one runCatching, one after the other. If either fails, the
            // error goes to handleError and no country is selected.
            runCatching { PhoneCountries.choices(repository.countries()) to repository.settings().phone.orEmpty() }
                .onSuccess { (list, current) ->
                    countries = list
                    // With fewer than two countries there is nothing to choose from, so the arrow
                    // is hidden.
                    if (list.size < 2) viewState.hidePhoneCodeArrow()
                    (PhoneCountries.of(list, current) ?: list.firstOrNull())?.let(::select)
                }
                .onFailure(::handleError)
            viewState.showWaitDialog(false)
        }
    }

    fun onPhoneCodeClick() {
        // Copies of the list, with only the current country marked as selected.
        val choices = countries.map { it.copy(selected = it.id == country?.id) }
        // More than PICKER_SIZE choices, such as 11, open the picker dialog; 10 or fewer open the
        // plain choice dialog.
        if (choices.size > PICKER_SIZE) viewState.showCountryPhonePrefixPickerDialog(choices)
        else viewState.showRegistrationChoiceItemDialog(choices)
    }

    fun onCountryChosen(choice: RegistrationChoice) {
        // first throws NoSuchElementException when the chosen id is not in the list; runCatching
        // passes that to handleError instead.
        runCatching { countries.first { it.id == choice.id } }
            .onSuccess {
                select(it)
                // A new country clears the number typed so far.
                viewState.clearPhoneNumber()
            }
            .onFailure(::handleError)
    }

    fun onPhoneChanged(text: String) {
        // Keeps digits only, so "(912) 345-67" becomes "91234567".
        phone = text.filter(Char::isDigit)
    }

    /**
     * Complete means at least MIN_PHONE_DIGITS digits and a chosen country, so "12345" has five
     * digits and fails.
     */
    fun isPhoneComplete(): Boolean = phone.length >= MIN_PHONE_DIGITS && country != null

    fun onSendSmsClick(tag: String) {
        // Without a selected country there is no code, and nothing is sent.
        val code = country?.code ?: return
        if (!isPhoneComplete()) return
        viewState.showWaitDialog(true)
        scope.launch {
            // The captcha is loaded with the tag as its first argument and the code joined with
            // the digits as its second.
            val captcha = runCatching { loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(tag, code + phone)).first() }
                .getOrElse {
                    viewState.showWaitDialog(false)
                    handleError(it)
                    return@launch
                }
            // On UserActionRequired the wait dialog closes and the captcha is shown. The solved
            // captcha returns through onCaptchaResult.
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    viewState.showWaitDialog(false)
                    viewState.showCaptcha(captcha)
                }
                is CaptchaResult.Success -> send(code + phone, captcha)
            }
        }
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        collectCaptchaUseCase(captcha)
        // The retry uses SEND_ACTION, not the tag of the first attempt.
        onSendSmsClick(SEND_ACTION)
    }

    fun onBackPressed() = router.exit()

    fun handleError(throwable: Throwable) = viewState.onError(throwable)

    private suspend fun send(number: String, captcha: CaptchaResult.Success) {
        runCatching { repository.sendPhoneCode(number, captcha.powWrapper) }
            .onSuccess {
                viewState.showAntiSpamText(true)
                // change decides which operation the SMS-check screen is opened with.
                val operation = if (change) CheckSmsCodeOperation.CHANGE_PHONE else CheckSmsCodeOperation.BIND_PHONE
                router.navigateTo(CheckSmsCodeScreen(CheckSmsCodeOperation(operation, it.to.orEmpty())))
            }
            .onFailure(::handleError)
        // The wait dialog closes after either outcome.
        viewState.showWaitDialog(false)
    }

    private fun select(choice: RegistrationChoice) {
        country = choice
        viewState.updatePhoneCode(PhoneCountries.dual(choice))
        viewState.insertCountryCode(PhoneCountries.dual(choice))
    }

    override fun onDestroy() {
        // Cancels every coroutine this presenter launched when Moxy destroys it.
        scope.cancel()
    }

    private companion object {
        const val MIN_PHONE_DIGITS = 6
        const val PICKER_SIZE = 10
        const val SEND_ACTION = "bind_phone"
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is the first commit's. */
@Suppress("ClassName")
class `BindPhoneNumberViewModel$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Creates a new view state on each call.
     */
    override fun getViewState(): MvpViewState<*> = `PhoneBindingView$$State`()
}
