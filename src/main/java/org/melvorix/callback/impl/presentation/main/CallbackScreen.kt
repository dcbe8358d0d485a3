package org.melvorix.callback.impl.presentation.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** Support's "call me back": order a call and the ordered calls ([showNavBar]: the bottom bar stays). */
class CallbackScreen(private val showNavBar: Boolean = true) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MainCallbackFragment.newInstance(showNavBar)
}
