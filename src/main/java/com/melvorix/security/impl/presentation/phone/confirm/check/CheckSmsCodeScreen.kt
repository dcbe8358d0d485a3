/*
 * A router screen for the SMS-code check. createFragment builds the fragment through newInstance
 * and passes along the operation this screen was created with.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.AppScreen

/** Entering the SMS code that confirms a phone. */
class CheckSmsCodeScreen(private val operation: CheckSmsCodeOperation) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CheckSmsCodeFragment.newInstance(operation)
}
