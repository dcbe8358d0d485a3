/*
 * Exposes a fragment as a no-argument function that always returns that same instance.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
