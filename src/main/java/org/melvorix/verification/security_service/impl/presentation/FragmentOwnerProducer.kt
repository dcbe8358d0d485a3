/*
 * Supplies one fixed fragment through a no-argument function, returning the same instance on every
 * call.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(
    private val fragment: Fragment
) : (() -> Fragment) {
    override fun invoke(): Fragment {
        return fragment
    }
}
