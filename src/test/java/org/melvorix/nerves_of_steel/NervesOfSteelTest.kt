/*
 * Creates the Nerves of Steel fragment from its router screen and runs it through ChoiceRounds.
 * First, a stake above the balance must be refused. Then two nested stepRound calls with 5 and
 * 1.25 run, starting from 1000.0, with the inner result feeding the outer call.
 */
package org.melvorix.nerves_of_steel

import androidx.fragment.app.FragmentFactory
import app.games.router.NervesOfSteelScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.step.stepRound
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class NervesOfSteelTest {

    @Test
    fun aSafeCellRaisesTheWinByAQuarterTheBombLosesAndAStakeAboveTheBalanceIsRefused() {
        ChoiceRounds(NervesOfSteelScreen().createFragment(FragmentFactory())).run {
            betAboveTheBalance()
            stepRound(stepRound(1000.0, 5, 1.25), 5, 1.25)
        }
    }
}
