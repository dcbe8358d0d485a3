/*
 * Answers every sign-in request with the login screen. A screen name is not passed on, while an
 * auth screen is handed to the login screen.
 */
package org.melvorix.client1.util

import authfacade.AuthScreenFacade
import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.impl.login.ui.LoginScreen

class AuthScreenFacadeImpl @Inject constructor() : AuthScreenFacade {
    override fun getAuthScreen(screenName: String): Screen = LoginScreen()

    override fun getAuthScreen(authScreen: AuthScreen): Screen = LoginScreen(authScreen)
}
