/*
 * Plays two scratch-card rounds through ChoiceRounds after pick(1), with the fragment built from
 * ScratchCardsBonusScreen.
 */
package org.melvorix.scratch_card

import androidx.fragment.app.FragmentFactory
import app.games.router.ScratchCardsBonusScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ScratchCardsTest {

    @Test
    fun thePrizeUnderTheScratchedCardPaysThreeTimesTheStake() {
        ChoiceRounds(ScratchCardsBonusScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            pick(1)
            // The payout lambda returns 3.0 when the single drawn option is "Second card" and 0.0
            // otherwise. single() fails unless exactly one option is given.
            repeat(2) { round { if (it.single() == "Second card") 3.0 else 0.0 } }
        }
    }
}
