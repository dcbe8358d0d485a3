package org.melvorix.card_war

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.card_war.presentation.holder.CardWarHolderFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.choice.cardRank
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CardWarTest {

    @Test
    fun aHigherCardThanTheDealersPaysTwiceAndALikeOneReturnsTheStake() {
        ChoiceRounds(CardWarHolderFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            repeat(2) { round { (player, dealer) -> when (cardRank(player).compareTo(cardRank(dealer))) { 1 -> 2.0; 0 -> 1.0; else -> 0.0 } } }
        }
    }
}
