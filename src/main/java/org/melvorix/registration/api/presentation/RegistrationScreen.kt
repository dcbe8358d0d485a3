package org.melvorix.registration.api.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.ui_common.router.AppScreen

/** The registration form, offering the ways to register of [registrationTypeIds] (none = all). */
class RegistrationScreen(private val registrationTypeIds: List<Int> = emptyList()) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RegistrationFragment.newInstance(registrationTypeIds)
}
