/*
 * Router screen that forwards its three values, in order, to PhoneChangeFragment.newInstance and
 * answers true to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.security.sections.phone.fragments.PhoneChangeFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * type has no default and comes after two defaulted parameters, so callers that skip those two
 * must pass type by name.
 */
class PhoneChangeScreen(val authPhoneConfirm: Boolean = false, val neutralState: NeutralState = NeutralState.NONE, val type: Int) : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    override fun createFragment(factory: FragmentFactory): Fragment {
        return PhoneChangeFragment.newInstance(authPhoneConfirm, neutralState, type)
    }
}
