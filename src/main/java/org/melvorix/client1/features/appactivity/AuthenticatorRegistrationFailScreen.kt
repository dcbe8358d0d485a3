/*
 * Describes the destination that shows an authenticator registration failure with a
 * caller-supplied message.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.authenticator.ui.fragments.AuthenticatorRegistrationFailFragment
import org.melvorix.ui_common.router.BaseAppScreen

class AuthenticatorRegistrationFailScreen(
    private val errorMessage: String
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        // The message goes through the fragment's newInstance factory rather than its constructor,
        // and the screen is flagged as not needing authorization.
        return AuthenticatorRegistrationFailFragment.newInstance(errorMessage)
    }

    override fun needAuth(): Boolean = false
}
