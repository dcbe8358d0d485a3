package authfacade

import com.github.terrakok.cicerone.Screen

/** The sign-in screen, opened in place of a screen only users may see. */
interface AuthScreenFacade {
    fun getAuthScreen(screenName: String): Screen
}
