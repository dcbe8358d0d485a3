/*
 * A predicate that is true for a checked chip and false for any other chip.
 */
package org.melvorix.casino.brands.presentation.fragments

import com.google.android.material.chip.Chip

internal object ScrollToStartHasCheckedChips : Function1<Chip, Boolean> {
    override fun invoke(chip: Chip): Boolean {
        return chip.isChecked
    }
}
