package org.melvorix.pharaohs_kingdom

import androidx.fragment.app.FragmentFactory
import app.games.router.PharaohsKingdomScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class PharaohsKingdomTest {

    @Test
    fun threeAlikeCardsPayTenTimesAndTwoReturnTheStake() {
        ChoiceRounds(PharaohsKingdomScreen().createFragment(FragmentFactory())).run {
            repeat(2) { round { cards -> when (cards.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 } } }
        }
    }
}
