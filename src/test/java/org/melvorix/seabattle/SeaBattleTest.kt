package org.melvorix.seabattle

import androidx.fragment.app.FragmentFactory
import app.games.router.SeaBattleBonusScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SeaBattleTest {

    @Test
    fun aHitPaysFourTimes() {
        ChoiceRounds(SeaBattleBonusScreen().createFragment(FragmentFactory())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Square 1") 4.0 else 0.0 } }
        }
    }
}
