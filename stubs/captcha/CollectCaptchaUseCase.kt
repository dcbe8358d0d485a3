/*
 * Stand-in for the captcha module (not the real one): takes the user's answer to a shown captcha.
 */
package captchausecase

import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CollectCaptchaUseCase @Inject constructor() {
    private val answers = MutableStateFlow<UserActionCaptcha?>(null)

    val lastAnswer: StateFlow<UserActionCaptcha?> get() = answers

    operator fun invoke(captcha: UserActionCaptcha) {
        answers.value = captcha
    }
}
