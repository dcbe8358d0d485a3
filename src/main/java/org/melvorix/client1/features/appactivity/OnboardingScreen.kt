/*
 * Describes the onboarding destination, which builds an OnboardingFragment and is flagged as not
 * needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.authenticator.ui.fragments.OnboardingFragment
import org.melvorix.ui_common.router.BaseAppScreen

/**
 * hideScreen defaults to false and is passed unchanged as the fragment's only argument.
 */
class OnboardingScreen(
    private val hideScreen: Boolean = false
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return OnboardingFragment(hideScreen)
    }

    override fun needAuth(): Boolean = false
}
