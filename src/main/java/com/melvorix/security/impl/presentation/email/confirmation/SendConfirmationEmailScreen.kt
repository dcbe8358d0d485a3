/*
 * Router destination for sending the confirmation code. It carries the e-mail from the bind step
 * into SendConfirmationEmailFragment.
 */
package com.melvorix.security.impl.presentation.email.confirmation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.security.api.presentation.models.SendConfirmationEmailScreenType
import org.melvorix.ui_common.router.AppScreen

/** Sending the code that confirms the e-mail being bound. */
class SendConfirmationEmailScreen(private val type: SendConfirmationEmailScreenType) : AppScreen() {
    /**
     * Builds a new fragment from the stored type on each call.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = SendConfirmationEmailFragment.newInstance(type)
}
