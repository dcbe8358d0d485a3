package org.melvorix.authorization.impl.registration.ui.registration.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.social.core.SocialType
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.ui_common.router.AppScreen

/** The rows of a registration form asking for [fieldTypes], filled in from a sign-in with [socialType]. */
class ImportPersonalDataScreen(
    private val fieldTypes: List<RegistrationFieldType>,
    private val socialType: SocialType,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ImportPersonalDataFragment.newInstance(fieldTypes, socialType)
}
