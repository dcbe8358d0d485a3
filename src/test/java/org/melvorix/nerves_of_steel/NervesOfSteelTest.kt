package org.melvorix.nerves_of_steel

import androidx.fragment.app.FragmentFactory
import app.games.router.NervesOfSteelScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class NervesOfSteelTest {

    @Test
    fun aSafeCellPaysTheBombLosesAndAStakeAboveTheBalanceIsRefused() {
        ChoiceRounds(NervesOfSteelScreen().createFragment(FragmentFactory())).run {
            pick(0)
            betAboveTheBalance()
            repeat(2) { round { if (it.single() == "Cell 1") 0.0 else 1.2 } }
        }
    }
}
