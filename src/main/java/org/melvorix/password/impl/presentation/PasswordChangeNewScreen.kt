package org.melvorix.password.impl.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.ui_common.router.AppScreen

/** The password module's password change: the current password first, then the new one. */
class PasswordChangeNewScreen(private val navigation: NavigationEnum = NavigationEnum.UNKNOWN) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        PasswordChangeFragmentNew().apply { arguments = bundleOf("EXTRA_NAVIGATION_KEY" to navigation) }
}
