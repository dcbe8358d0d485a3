package org.melvorix.password.impl.change_password

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.ui_common.router.AppScreen

/** The new password, allowed by the token the check of the current one gave. */
class ChangePasswordScreen(private val params: ChangePasswordParams) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ChangePasswordFragment.newInstance(params)
}
