/*
 * Plays BattleCityFragment in ChoiceRounds under GamesTestApp. After picking choice 0, two rounds
 * expect a payout of three times the stake when the round's single result is Left wall, and
 * nothing otherwise.
 */
package org.melvorix.battle_city

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.battle_city.presentation.holder.BattleCityFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BattleCityTest {

    @Test
    fun aShotPaysThreeTimesTheStakeWhenTheTankHidesThere() {
        ChoiceRounds(BattleCityFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            // single throws if a round gives more or fewer than one result.
            repeat(2) { round { if (it.single() == "Left wall") 3.0 else 0.0 } }
        }
    }
}
