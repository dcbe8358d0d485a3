package org.melvorix.killer_clubs

import androidx.fragment.app.FragmentFactory
import app.games.router.KillerClubsScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class KillerClubsTest {

    @Test
    fun anySuitButClubsPays() {
        ChoiceRounds(KillerClubsScreen().createFragment(FragmentFactory())).run {
            repeat(2) { round { if (it.single() == "Clubs") 0.0 else 1.3 } }
        }
    }
}
