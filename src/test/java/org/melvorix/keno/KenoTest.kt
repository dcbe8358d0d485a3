package org.melvorix.keno

import androidx.fragment.app.FragmentFactory
import app.games.router.KenoScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class KenoTest {

    @Test
    fun thePickedNumberAmongTheThreeDrawnPaysTwoAndAHalfTimesTheStake() {
        ChoiceRounds(KenoScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            pick(4)
            betAboveTheBalance()
            repeat(2) {
                round { numbers ->
                    assertEquals(3, numbers.distinct().size)
                    if ("5" in numbers) 2.5 else 0.0
                }
            }
        }
    }
}
