/*
 * Wraps one fixed fragment as a producer that always returns it.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
