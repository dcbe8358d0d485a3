/*
 * Offers the e-mail tab's restore, all inherited from RestorePasswordByEmailViewModel, under the
 * method and event names an older e-mail tab expects. Progress and effects are passed on
 * unchanged, and each effect is mapped one to one onto a local Event.
 */
package org.melvorix.password.impl.presentation.password_restore.child.email

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.presentation.NavigationEnum
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.ui_common.router.Router

/** The e-mail tab's restore ([RestorePasswordByEmailViewModel]) under the names the older e-mail tab uses. */
class RestoreByEmailViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    router: Router,
    repository: RestoreRepository,
    loadCaptchaScenario: LoadCaptchaScenario,
    collectCaptchaUseCase: CollectCaptchaUseCase,
    context: Context,
) : RestorePasswordByEmailViewModel(savedStateHandle, router, repository, loadCaptchaScenario, collectCaptchaUseCase, context) {

    sealed interface Event {
        data class CaptchaRequired(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        data class ErrorMessage(val message: String) : Event
        data object RequestError : Event
        data class EmailHidden(val text: String) : Event
    }

    fun observeProgress(): Flow<Boolean> = progress

    /**
     * effects reads a channel, so each effect reaches a single collector. Collecting both effects
     * and observeEvents would split the effects between them.
     */
    fun observeEvents(): Flow<Event> = effects.map {
        // ShowCaptcha becomes CaptchaRequired, ShowSnackbar becomes ErrorMessage, ShowTitle
        // becomes EmailHidden, and ShowRequestError becomes RequestError.
        when (it) {
            is RestorePasswordByEmailViewModel.Effect.ShowCaptcha -> Event.CaptchaRequired(it.captchaState)
            is RestorePasswordByEmailViewModel.Effect.ShowSnackbar -> Event.ErrorMessage(it.message)
            is RestorePasswordByEmailViewModel.Effect.ShowTitle -> Event.EmailHidden(it.description)
            RestorePasswordByEmailViewModel.Effect.ShowRequestError -> Event.RequestError
        }
    }

    /**
     * Starts a restore for login with no captcha token and no captcha answer.
     */
    fun restorePassword(login: String, navigation: NavigationEnum, requestCode: String) = restorePassword(login, "", null)

    /**
     * Calls onResumed, which clears progress left behind by a request that is no longer running.
     */
    fun onScreenResumed() = onResumed()
}
