/*
 * Describes the phone binding destination, which builds a PhoneBindingFragment and is flagged as
 * needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.security.sections.phone.fragments.PhoneBindingFragment
import org.melvorix.ui_common.router.BaseAppScreen

class PhoneBindingScreen(
    private val neutralState: NeutralState = NeutralState.NONE,
    private val change: Boolean = false,
    private val type: Int = 0
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        // The fragment receives neutralState, change and type positionally, so their order must
        // match its constructor. The defaults are NONE, false and 0.
        return PhoneBindingFragment(
            neutralState,
            change,
            type
        )
    }

    override fun needAuth(): Boolean = true
}
