/*
 * Returns whether a Chip is checked, the same test as ScrollToStartHasCheckedChips.
 */
package org.melvorix.casino.brands.presentation.fragments

import com.google.android.material.chip.Chip

internal object SetChipsStateChipItemId : Function1<Chip, Boolean> {
    override fun invoke(chip: Chip): Boolean {
        return chip.isChecked
    }
}
