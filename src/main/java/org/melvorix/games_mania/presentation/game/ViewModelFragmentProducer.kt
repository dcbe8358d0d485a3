/*
 * Exposes a fixed fragment as a no-argument function and returns the same instance on every call.
 */
package org.melvorix.games_mania.presentation.game

import androidx.fragment.app.Fragment

class ViewModelFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
