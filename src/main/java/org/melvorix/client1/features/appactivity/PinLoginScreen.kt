/*
 * Router screen with no state that returns a new PinLoginFragment and answers true to the
 * back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.authorization.impl.login.ui.pin_login.PinLoginFragment
import org.melvorix.ui_common.router.AppScreen

class PinLoginScreen : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    /**
     * The FragmentFactory argument is unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return PinLoginFragment()
    }
}
