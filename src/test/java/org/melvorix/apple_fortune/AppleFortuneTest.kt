/*
 * Plays the apple game through ChoiceRounds, using GamesTestApp as the application and a game
 * opened with an empty bonus.
 */
package org.melvorix.apple_fortune

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.apple_fortune.presentation.holder.AppleFortuneFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.step.stepRound
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class AppleFortuneTest {

    @Test
    fun aSafeAppleRaisesTheWinToOneAndAQuarterTimesTheStakeAndTheRottenOneLosesIt() {
        ChoiceRounds(AppleFortuneFragment.newInstance(GameBonus.empty())).run {
            // Two rounds, each with 5 and 1.25. The inner call starts from a 1000.0 stake, and its
            // result becomes the outer call's first argument, so the second round goes on from the
            // first.
            stepRound(stepRound(1000.0, 5, 1.25), 5, 1.25)
        }
    }
}
