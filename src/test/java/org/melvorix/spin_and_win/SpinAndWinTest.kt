package org.melvorix.spin_and_win

import androidx.fragment.app.FragmentFactory
import app.games.router.SpinAndWinScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SpinAndWinTest {

    @Test
    fun theBackedColourPaysSixTimesTheStakeWhenTheWheelStopsOnIt() {
        ChoiceRounds(SpinAndWinScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            pick(2)
            repeat(2) { round { if (it.single() == "Green") 6.0 else 0.0 } }
        }
    }
}
