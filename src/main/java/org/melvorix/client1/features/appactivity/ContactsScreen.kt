/*
 * Router screen that forwards its showNavBar flag to ContactsFragment.newInstance and answers
 * false to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.rules.impl.presentation.contacts.ContactsFragment
import org.melvorix.ui_common.router.AppScreen

class ContactsScreen(
    val showNavBar: Boolean
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    /**
     * A new fragment is built on each call; the FragmentFactory argument is unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return ContactsFragment.newInstance(showNavBar)
    }
}
