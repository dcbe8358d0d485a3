package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.BaseAppScreen

/** The classic popular screen as a router destination. */
class PopularClassicScreen : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PopularClassicFragment.newInstance()
}
