/*
 * Runs two Swamp Land rounds through ChoiceRounds after pick(0) and checks the payout multiplier
 * for each.
 */
package org.melvorix.swamp_land

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.swamp_land.presentation.holder.SwampLandHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SwampLandTest {

    @Test
    fun aJumpOntoASafeLilyPadPaysOnePointFourTimesTheStake() {
        ChoiceRounds(SwampLandHolderFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            // single() requires exactly one text. Its expected multiplier is 1.4, or 0.0 when the
            // text is "Lily pad 1".
            repeat(2) { round { if (it.single() != "Lily pad 1") 1.4 else 0.0 } }
        }
    }
}
