package org.melvorix.solitaire

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.solitaire.presentation.holder.SolitaireFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SolitaireTest {

    @Test
    fun thePatienceWinsOnlyWhenEveryRankIsTurned() {
        ChoiceRounds(SolitaireFragment.newInstance(GameBonus.empty())).run {
            repeat(2) { round { ranks -> if (ranks.size == 13) 10.0 else 0.0 } }
        }
    }
}
