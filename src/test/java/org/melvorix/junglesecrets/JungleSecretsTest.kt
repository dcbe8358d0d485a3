package org.melvorix.junglesecrets

import androidx.fragment.app.FragmentFactory
import app.games.router.JungleSecretsScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class JungleSecretsTest {

    @Test
    fun theAnimalKeepingTheSecretPaysFourTimes() {
        ChoiceRounds(JungleSecretsScreen().createFragment(FragmentFactory())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Monkey") 4.0 else 0.0 } }
        }
    }
}
