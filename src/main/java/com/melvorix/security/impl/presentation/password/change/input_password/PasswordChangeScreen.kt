package com.melvorix.security.impl.presentation.password.change.input_password

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.ui_common.router.AppScreen

/** The password change: the current password first, then the new one. */
class PasswordChangeScreen(private val navigation: NavigationEnum = NavigationEnum.UNKNOWN) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PasswordChangeFragment.newInstance(navigation)
}
