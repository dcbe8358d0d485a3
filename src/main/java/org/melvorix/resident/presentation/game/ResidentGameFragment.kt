package org.melvorix.resident.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The resident's money is in one of three safes; the player cracks one. */
class ResidentGameFragment : ChoiceGameFragment() {

    override val game = "Resident"

    override val options = listOf(R.string.resident_first, R.string.resident_second, R.string.resident_third)
}
