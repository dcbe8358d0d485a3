/*
 * Sets up Eastern Nights on the shared choice-game screen: its game name, five symbol labels and
 * pick turned off.
 */
package org.melvorix.eastern_nights.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** An eastern slot: each bet spins three reels. */
class EasternNightsGameFragment : ChoiceGameFragment() {

    override val game = "EasternNights"

    override val pick = false

    override val options = listOf(
        R.string.eastern_nights_lamp,
        R.string.eastern_nights_carpet,
        R.string.eastern_nights_dagger,
        R.string.eastern_nights_palace,
        R.string.eastern_nights_moon
    )
}
