package of

import com.melvorix.onexuser.domain.managers.TokenRefresher
import javax.inject.Inject

/** Signs the user out. */
interface LogoutInteractorInterface {
    fun logout(withResetPin: Boolean)
}

/** Signing out drops the user's token. */
class LogoutInteractor @Inject constructor(private val tokenRefresher: TokenRefresher) : LogoutInteractorInterface {
    override fun logout(withResetPin: Boolean) {
        tokenRefresher.token = ""
    }
}
