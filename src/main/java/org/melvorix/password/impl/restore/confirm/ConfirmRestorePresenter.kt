package org.melvorix.password.impl.restore.confirm

import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.presentation.NavigationEnum
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.password.impl.presentation.password_restore.RestoreSteps
import org.melvorix.ui_common.router.Router

/**
 * Sends the code that confirms the restore under way (through the captcha) to the phone or e-mail shown,
 * then opens the code entry. Without the authenticator app here, a push code goes out as the same code.
 */
class ConfirmRestorePresenter @AssistedInject constructor(
    @Assisted private val navigation: NavigationEnum,
    @Assisted private val router: Router,
    private val repository: RestoreRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
) : MvpPresenter<ConfirmRestoreView>() {

    private var pending: (() -> Unit)? = null

    fun onBackPressed() = router.exit()

    /** The captcha was cancelled: nothing is sent. */
    fun onCheckErrorDispatcher() = viewState.showWaitDialog(false)

    /** The captcha was answered: the send goes on. */
    fun openGame(result: UserActionCaptcha) {
        collectCaptchaUseCase(result)
        pending?.invoke()
    }

    fun restoreByPhone(param: String, requestCode: String) = send(param, RestoreType.RESTORE_BY_PHONE)

    fun restoreByEmail(param: String, requestCode: String) = send(param, RestoreType.RESTORE_BY_EMAIL)

    fun sendPushConfirmationCode(param: String, requestCode: String) = send(param, RestoreType.RESTORE_BY_PHONE)

    private fun send(param: String, type: RestoreType) {
        val session = RestoreRepository.current ?: return viewState.showExpiredTokenError("")
        pending = { send(param, type) }
        presenterScope.launch {
            viewState.showWaitDialog(true)
            runCatching {
                when (val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(param, "")).first()) {
                    is CaptchaResult.UserActionRequired -> viewState.showCaptcha(captcha)
                    is CaptchaResult.Success -> {
                        val to = repository.sendCode(session.token)
                        router.replaceScreen(RestoreSteps.checkCode(session, to, type))
                    }
                }
            }.onFailure(viewState::onError)
            viewState.showWaitDialog(false)
        }
    }
}

@Suppress("ClassName")
class `ConfirmRestorePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = ConfirmRestoreViewState()
}

/** Moxy fills the fragment's presenter field through this class name: the first commit's binder. */
@Suppress("ClassName")
class `ConfirmRestoreFragment$$PresentersBinder` : moxy.PresenterBinder<ConfirmRestoreFragment>() {
    override fun getPresenterFields(): List<moxy.presenter.PresenterField<in ConfirmRestoreFragment>> =
        ConfirmRestoreFragmentPresentersBinder().getPresenterFields()
}
