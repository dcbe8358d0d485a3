package org.melvorix.card_odds

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.card_odds.presentation.holder.CardOddsFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CardOddsTest {

    @Test
    fun theNamedSuitPaysFourTimesTheStake() {
        ChoiceRounds(CardOddsFragment.newInstance(GameBonus.empty())).run {
            pick(2)
            repeat(2) { round { (_, suit) -> if (suit == "Clubs") 4.0 else 0.0 } }
        }
    }
}
