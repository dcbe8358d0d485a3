package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.fragment.app.Fragment

/**
 * Every call returns the same fragment passed in; nothing is looked up.
 */
class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}
