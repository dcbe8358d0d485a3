/*
 * Predicate that matches a Chip whose tag equals the stored id by ==, so a null id matches only
 * chips with a null tag.
 */
package org.melvorix.casino.category.presentation

import com.google.android.material.chip.Chip

internal class ChipTagPredicate(private val checkedChipId: Any?) : Function1<Chip, Boolean> {
    override fun invoke(chip: Chip): Boolean {
        return chip.tag == checkedChipId
    }
}
