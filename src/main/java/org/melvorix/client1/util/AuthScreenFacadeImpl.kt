package org.melvorix.client1.util

import authfacade.AuthScreenFacade
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import javax.inject.Inject
import org.melvorix.authorization.impl.login.ui.LoginFragment

class AuthScreenFacadeImpl @Inject constructor() : AuthScreenFacade {
    override fun getAuthScreen(screenName: String): Screen =
        FragmentScreen(key = LoginFragment::class.java.name) { LoginFragment() }
}
