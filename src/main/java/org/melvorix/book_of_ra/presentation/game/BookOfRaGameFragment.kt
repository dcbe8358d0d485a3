/*
 * Sets up Book of Ra on the shared choice game fragment: its game name, pick turned off and five
 * symbol names as options.
 */
package org.melvorix.book_of_ra.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** An Egyptian slot: each bet spins three reels. */
class BookOfRaGameFragment : ChoiceGameFragment() {

    override val game = "BookOfRa"

    override val pick = false

    override val options = listOf(
        R.string.book_of_ra_book,
        R.string.book_of_ra_pharaoh,
        R.string.book_of_ra_scarab,
        R.string.book_of_ra_ankh,
        R.string.book_of_ra_sphinx
    )
}
