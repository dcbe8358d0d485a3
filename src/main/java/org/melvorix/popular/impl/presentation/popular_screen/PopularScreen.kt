package org.melvorix.popular.impl.presentation.popular_screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.BaseAppScreen

/** The new popular screen as a router destination. */
class PopularScreen : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PopularFragment.newInstance()
}
