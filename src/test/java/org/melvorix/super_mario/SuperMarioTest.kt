package org.melvorix.super_mario

import androidx.fragment.app.FragmentFactory
import app.games.router.SuperMarioScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SuperMarioTest {

    @Test
    fun theBoxWithThePrizePaysThreeTimes() {
        ChoiceRounds(SuperMarioScreen().createFragment(FragmentFactory())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Box 1") 3.0 else 0.0 } }
        }
    }
}
