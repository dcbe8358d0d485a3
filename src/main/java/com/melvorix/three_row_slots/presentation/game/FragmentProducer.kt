/*
 * Wraps one Fragment as a no-argument function that always returns that same instance.
 */
package com.melvorix.three_row_slots.presentation.game

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
