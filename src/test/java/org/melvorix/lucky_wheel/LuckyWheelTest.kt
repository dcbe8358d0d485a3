package org.melvorix.lucky_wheel

import androidx.fragment.app.FragmentFactory
import app.games.router.LuckyWheelBonusScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class LuckyWheelTest {

    @Test
    fun theSectorTheWheelStopsOnPaysItsMultiple() {
        ChoiceRounds(LuckyWheelBonusScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            repeat(2) { round { listOf("Empty", "×1", "×2", "×3").indexOf(it.single()).toDouble() } }
        }
    }
}
