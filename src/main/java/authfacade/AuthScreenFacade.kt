package authfacade

import com.github.terrakok.cicerone.Screen
import org.melvorix.auth.api.presentation.AuthScreen

/** The sign-in screen, opened in place of a screen only users may see. */
interface AuthScreenFacade {
    fun getAuthScreen(screenName: String): Screen

    fun getAuthScreen(authScreen: AuthScreen): Screen
}
