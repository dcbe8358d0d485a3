package org.melvorix.authorization

import android.widget.ImageButton
import androidx.core.view.children
import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthFromStartTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun theAppsSignInScreenOpensRegistrationAndSignsIn() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(app.authScreenFacade().getAuthScreen(AuthScreen())) }
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is LoginFragment && it.isResumed } }
        val login = main.all().filterIsInstance<LoginFragment>().single()
        val binding = FragmentLoginBinding.bind(login.requireView())

        resetDebounce()
        binding.btnRegistration.performClick()
        AppDriver.waitFor { main.all().any { it is RegistrationFragment && it.isResumed } }
        val toolbar = main.all().filterIsInstance<RegistrationFragment>().single().binding.toolbar
        toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        AppDriver.waitFor { login.isResumed }

        binding.login.editText.setText(account.userId.toString())
        binding.password.editText.setText("Secret123")
        AppDriver.settle()
        binding.bottomBar.first.getButton().performClick()
        AppDriver.waitFor { app.tokenRefresher().token.isNotEmpty() && main.all().none { it is LoginFragment } }
    }
}
