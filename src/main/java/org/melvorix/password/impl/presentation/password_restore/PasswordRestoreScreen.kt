/*
 * Opens the restore screen through the router, carrying the navigation it was opened from as a
 * fragment argument.
 */
package org.melvorix.password.impl.presentation.password_restore

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.ui_common.router.AppScreen

/** Restoring a forgotten password by the account's e-mail or phone. */
class PasswordRestoreScreen(private val navigation: NavigationEnum = NavigationEnum.UNKNOWN) : AppScreen() {
    /**
     * The key must match PasswordRestoreFragment.NAVIGATION, which the fragment's ArgumentDelegate
     * reads back.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        PasswordRestoreFragment().apply { arguments = bundleOf(PasswordRestoreFragment.NAVIGATION to navigation) }
}
