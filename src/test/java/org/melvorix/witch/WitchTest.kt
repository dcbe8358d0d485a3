/*
 * Plays Witch through ChoiceRounds. It picks choice 0 and runs two rounds, each expecting a 3.0
 * multiplier when the round's only value is "Red potion" and 0.0 otherwise. single() throws if a
 * round yields anything other than exactly one value.
 */
package org.melvorix.witch

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.witch.presentation.holder.WitchHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class WitchTest {

    @Test
    fun aDrunkPotionPaysThreeTimesTheStakeWhenItIsTheLuckyOne() {
        ChoiceRounds(WitchHolderFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Red potion") 3.0 else 0.0 } }
        }
    }
}
