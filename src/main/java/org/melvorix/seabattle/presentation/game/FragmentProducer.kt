/*
 * Supplies a fixed fragment as a no-argument function and returns the same instance on every call.
 */
package org.melvorix.seabattle.presentation.game

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
