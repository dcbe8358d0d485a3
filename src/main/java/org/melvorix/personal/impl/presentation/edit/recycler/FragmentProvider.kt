/*
 * Wraps a fixed Fragment as a function that returns that same instance on every call.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
