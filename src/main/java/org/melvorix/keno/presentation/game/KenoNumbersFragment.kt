package org.melvorix.keno.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Keno on eight numbers: the player picks one, the server draws three. */
class KenoNumbersFragment : ChoiceGameFragment() {

    override val game = "Keno"

    override val options = listOf(
        R.string.keno_number_1,
        R.string.keno_number_2,
        R.string.keno_number_3,
        R.string.keno_number_4,
        R.string.keno_number_5,
        R.string.keno_number_6,
        R.string.keno_number_7,
        R.string.keno_number_8
    )
}
