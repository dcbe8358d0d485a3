package org.melvorix.lucky_card

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.lucky_card.presentation.holder.LuckyCardFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class LuckyCardTest {

    @Test
    fun aRedCardPaysTwiceTheStakeOnRed() {
        ChoiceRounds(LuckyCardFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            repeat(2) { round { (_, suit) -> if (suit == "Hearts" || suit == "Diamonds") 2.0 else 0.0 } }
        }
    }
}
