package auth

import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.impl.login.ui.LoginScreen

/** The sign-in screen, opened with what it should show. */
class AuthScreenFacade @Inject constructor() {
    fun getAuthScreen(authScreen: AuthScreen): Screen = LoginScreen(authScreen)
}
