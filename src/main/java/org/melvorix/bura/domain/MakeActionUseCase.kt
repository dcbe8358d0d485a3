package org.melvorix.bura.domain

import card.Card
import javax.inject.Inject
import org.melvorix.bura.data.BuraGame
import org.melvorix.bura.data.BuraRepository

/** Plays [cards] (a lead or the answer to the bot's lead), or with [openCards] opens the player's tricks. */
class MakeActionUseCase @Inject constructor(private val repository: BuraRepository) {
    suspend operator fun invoke(openCards: Boolean, cards: List<Card>): BuraGame = repository.makeAction(openCards, cards)
}
