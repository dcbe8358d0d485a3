/*
 * Plays Under and Over through ChoiceRounds. It picks choice index 2 and runs two rounds. Each
 * round expects a multiplier of 2.0 when the round's first value is "Over 7" and 0.0 otherwise.
 */
package org.melvorix.under_and_over

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.under_and_over.presentation.holder.UnderAndOverFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class UnderAndOverTest {

    @Test
    fun aSumOverSevenPaysTwiceTheStakeOnOver() {
        ChoiceRounds(UnderAndOverFragment.newInstance(GameBonus.empty())).run {
            pick(2)
            repeat(2) { round { (sum) -> if (sum == "Over 7") 2.0 else 0.0 } }
        }
    }
}
