/*
 * Drives two rounds of the resident game through ChoiceRounds, after pick(1), with a payout rule
 * that depends on which option the server drew.
 */
package org.melvorix.resident

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.resident.presentation.holder.ResidentHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ResidentTest {

    @Test
    fun aCrackedSafePaysThreeTimesTheStakeWhenItHoldsTheMoney() {
        ChoiceRounds(ResidentHolderFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            // Each round's lambda gets the list of drawn options and returns the stake multiplier:
            // ["Safe 2"] gives 3.0 and any other single option gives 0.0. The single() call throws
            // unless exactly one option was drawn.
            repeat(2) { round { if (it.single() == "Safe 2") 3.0 else 0.0 } }
        }
    }
}
