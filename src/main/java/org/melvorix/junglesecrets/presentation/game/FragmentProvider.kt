/*
 * Returns the very fragment it was built with on every call.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    
    override fun invoke(): Fragment {
        return fragment
    }
}
