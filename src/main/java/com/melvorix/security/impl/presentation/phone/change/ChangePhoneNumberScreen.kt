package com.melvorix.security.impl.presentation.phone.change

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.ui_common.router.AppScreen

/** Entering a phone number to bind or to change to. */
class ChangePhoneNumberScreen(private val type: ChangePhoneNumberType) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ChangePhoneNumberFragment.newInstance(type)
}
