package authenticatorviewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import org.melvorix.ui_common.router.Router

/** The authenticator's failed registration: Close leaves the screen. */
class AuthenticatorRegistrationFailViewModel @Inject constructor(private val router: Router) : ViewModel() {
    fun onCloseClicked() = router.exit()
}
