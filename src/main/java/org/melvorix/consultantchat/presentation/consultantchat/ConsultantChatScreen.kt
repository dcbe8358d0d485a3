/*
 * Router screen for the consultant chat; each call to createFragment builds a new
 * ConsultantChatFragment.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The chat with support's consultant. */
class ConsultantChatScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ConsultantChatFragment()
}
