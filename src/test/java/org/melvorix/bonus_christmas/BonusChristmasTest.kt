package org.melvorix.bonus_christmas

import androidx.fragment.app.FragmentFactory
import app.games.router.BonusChristmasBonusScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BonusChristmasTest {

    @Test
    fun theGiftWithThePrizePaysThreeTimes() {
        ChoiceRounds(BonusChristmasBonusScreen().createFragment(FragmentFactory())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Gift 1") 3.0 else 0.0 } }
        }
    }
}
