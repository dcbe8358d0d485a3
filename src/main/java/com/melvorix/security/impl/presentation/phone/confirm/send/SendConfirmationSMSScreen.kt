/*
 * Shows the screen that sends the confirmation SMS, passing the phone and operation held in type
 * straight to the fragment it builds.
 */
package com.melvorix.security.impl.presentation.phone.confirm.send

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.ui_common.router.AppScreen

/** Sending the SMS that confirms a bound phone. */
class SendConfirmationSMSScreen(private val type: SendConfirmationSMSType) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SendConfirmationSMSFragment.createFragment(type)
}
