/*
 * Describes the sports filter destination, which opens an argument-free SportsFilterFragment.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.client1.features.showcase.presentation.filter.SportsFilterFragment
import org.melvorix.ui_common.router.BaseAppScreen

class SportsFilterScreen : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SportsFilterFragment()

    /**
     * Returns false, so the filter opens without authorization.
     */
    override fun needAuth(): Boolean = false
}
