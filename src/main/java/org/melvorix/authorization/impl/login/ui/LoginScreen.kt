/*
 * Navigation screen that creates LoginFragment with the given AuthScreen in its arguments, or a
 * default AuthScreen when none is passed.
 */
package org.melvorix.authorization.impl.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.ui_common.router.AppScreen

class LoginScreen(private val authScreen: AuthScreen = AuthScreen()) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = LoginFragment.newInstance(authScreen)
}
