package org.melvorix.mailing.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** Mailing management, opened from the settings' row of that name. */
class MailingManagementScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MailingManagementFragment.create()
}
