/*
 * Plays two spins of Eastern Nights with an empty bonus, scoring each spin from its reels.
 */
package org.melvorix.eastern_nights

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.eastern_nights.presentation.holder.EasternNightsHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class EasternNightsTest {

    @Test
    fun aBetSpinsThreeReelsAndPaysTheirCombination() {
        // For example, reels A, A, B have two distinct values and pay 1.0, while A, B, C pay
        // nothing.
        ChoiceRounds(EasternNightsHolderFragment.newInstance(GameBonus.empty())).run {
            // Three alike pay ten times the stake, two alike return it.
            repeat(2) { round { reels -> when (reels.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 } } }
        }
    }
}
