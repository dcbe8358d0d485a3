/*
 * Router screen that forwards showNavBar to OfficeSupportFragment.newInstance and answers false to
 * the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.onex.feature.support.office.presentation.OfficeSupportFragment
import org.melvorix.ui_common.router.AppScreen

class OfficeSupportScreen(
    val showNavBar: Boolean
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    /**
     * Builds a new fragment on each call; the FragmentFactory argument is not used.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return OfficeSupportFragment.newInstance(showNavBar)
    }
}
