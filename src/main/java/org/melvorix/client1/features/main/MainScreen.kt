package org.melvorix.client1.features.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The main screen: the bottom bar and a container per tab. */
class MainScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MainFragment.newInstance()
}
