/*
 * Navigation screen that opens the success fragment with the given account parameters each time
 * the router asks for the fragment.
 */
package org.melvorix.registration.impl.presentation.registration_success

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.ui_common.router.AppScreen

class RegistrationSuccessScreen(private val params: RegistrationSuccessParams) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RegistrationSuccessFragment.newInstance(params)
}
