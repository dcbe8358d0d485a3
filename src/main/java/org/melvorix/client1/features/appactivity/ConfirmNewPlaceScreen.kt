/*
 * Router screen that holds a message, two flags and two callbacks and hands all five, in this
 * order, to ConfirmNewPlaceFragment.newInstance; it answers false to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.security.sections.new_place.ConfirmNewPlaceFragment
import org.melvorix.ui_common.router.AppScreen

class ConfirmNewPlaceScreen(
    val message: String,
    val hasAuthenticator: Boolean,
    val smsSendConfirmation: Boolean,
    val successAuth: () -> Unit,
    val returnThrowable: (Throwable) -> Unit,
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    override fun createFragment(factory: FragmentFactory): Fragment {
        return ConfirmNewPlaceFragment.newInstance(message, hasAuthenticator, smsSendConfirmation, successAuth, returnThrowable)
    }
}
