package org.melvorix.verification.security_service.impl.presentation

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The security service's documents: their photos uploaded for verification. */
class SecurityServiceScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SecurityServiceFragment()
}

/** A document photo shown for the user's check before its upload. */
class SecurityServiceCheckPhotoScreen(@StringRes private val title: Int, private val photoPath: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        SecurityServiceCheckPhotoFragment.newInstance(title, photoPath)
}
