package org.melvorix.crystal

import androidx.fragment.app.FragmentFactory
import app.games.router.CrystalScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CrystalTest {

    @Test
    fun theLargestGroupOfAlikeCrystalsPays() {
        ChoiceRounds(CrystalScreen().createFragment(FragmentFactory())).run {
            repeat(2) { round { crystals -> when (crystals.groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 } } }
        }
    }
}
