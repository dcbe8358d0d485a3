/*
 * Plays two African roulette rounds with option 3 picked. A round pays six times the stake only
 * when its single drawn result is Zebra.
 */
package org.melvorix.african_roulette

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.african_roulette.presentation.holder.AfricanRouletteFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class AfricanRouletteTest {

    @Test
    fun theBackedSectorPaysSixTimesTheStakeWhenTheBallStopsInIt() {
        ChoiceRounds(AfricanRouletteFragment.newInstance(GameBonus.empty())).run {
            // Picks option 3, which the rounds below pay on only for Zebra.
            pick(3)
            repeat(2) { round { if (it.single() == "Zebra") 6.0 else 0.0 } }
        }
    }
}
