/*
 * Function object that always returns the fragment it was built with.
 */
package org.melvorix.casino.gifts

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke() = fragment
}
