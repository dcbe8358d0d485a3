package org.melvorix.cyber_tzss.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The player calls whether the drawn value goes up or down; a right call pays twice the stake. */
class CyberTzssGameFragment : ChoiceGameFragment() {

    override val game = "CyberTzss"

    override val options = listOf(R.string.cyber_tzss_up, R.string.cyber_tzss_down)
}
