package org.melvorix.cyber_tzss

import androidx.fragment.app.FragmentFactory
import app.games.router.CyberTzssScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CyberTzssTest {

    @Test
    fun aRightCallPaysTwice() {
        ChoiceRounds(CyberTzssScreen().createFragment(FragmentFactory())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Up") 2.0 else 0.0 } }
        }
    }
}
