/*
 * Wraps a fixed Fragment as a no-argument producer; each call returns that same instance, never a
 * new one.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.fragment.app.Fragment

/**
 * Produces the fragment it was created with.
 */
internal class OneRowSlotsGameFragmentViewModels1(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return thisViewModels
    }
}
