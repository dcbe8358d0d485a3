/*
 * Turns a segment position into the localized title of a bet type, resolving the string resource
 * through the dialog.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import betmodels.BetType

/**
 * Returns the title of the bet type whose id matches the segment position, or an empty string.
 */
internal class BetTypeTitleFormatter(
    private val betTypes: List<BetType>,
    private val dialog: MakeBetBottomSheetDialog,
) : (Int) -> CharSequence {

    override fun invoke(position: Int): CharSequence {
        // Position is matched against id, not list index: with ids 0 and 1, position 5 gives an
        // empty title.
        return betTypes.firstOrNull { it.id == position }?.let { type ->
            dialog.getString(type.titleResId)
        }.orEmpty()
    }
}
