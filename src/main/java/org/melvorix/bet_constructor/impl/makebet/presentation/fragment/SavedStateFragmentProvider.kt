/*
 * Wraps a fragment as a no-argument function that returns that same instance on every call.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.fragment.app.Fragment

internal class SavedStateFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
