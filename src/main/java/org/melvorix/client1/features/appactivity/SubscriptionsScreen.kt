/*
 * Router screen with no state that returns SubscriptionsFragment.newInstance() and answers true to
 * the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.feed.subscriptions.presentation.SubscriptionsFragment
import org.melvorix.ui_common.router.AppScreen

class SubscriptionsScreen : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    /**
     * The FragmentFactory argument is unused, and a new fragment is made per call.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return SubscriptionsFragment.newInstance()
    }
}
