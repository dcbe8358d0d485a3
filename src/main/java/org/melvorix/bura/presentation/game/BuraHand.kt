package org.melvorix.bura.presentation.game

import card.Card

/** Cards of the player's side of the table, with the bot's lead they answer ([table], empty when the player leads) and the trump suit. */
class BuraCards(cards: List<Card>, val table: List<Card>, val trump: Int) : List<Card> by cards

/** A hand on the player's side: the bottom hand (all the player's cards) or the cards picked from it. */
class BuraHand(val cards: BuraCards)

/** The cards an auto move plays. */
class BuraMove(val cards: List<Card>)

/** Whether [card] beats [led]: a higher card of its suit, or a trump on another suit. */
fun beats(card: Card, led: Card, trump: Int): Boolean =
    if (card.suit == led.suit) card.value > led.value else card.suit == trump

/**
 * The auto move: against a lead, cards that beat every led card if the hand has them, else the cheapest as many;
 * as the leader, the cards of the suit the hand holds most of.
 */
fun BuraCards.chooseAutoMove(): BuraMove {
    if (table.isEmpty()) return BuraMove(groupBy { it.suit }.values.maxBy { it.size })
    val cheapest = sortedWith(compareBy<Card>({ it.suit == trump }, { it.value }))
    val answers = combinations(cheapest, table.size)
    return BuraMove(answers.firstOrNull { beatsAll(it, table, trump) } ?: cheapest.take(table.size))
}

/** Whether the [answer] beats the [lead] card for card in some order. */
fun beatsAll(answer: List<Card>, lead: List<Card>, trump: Int): Boolean =
    lead.isEmpty() || lead.first().let { led ->
        answer.any { card -> beats(card, led, trump) && beatsAll(answer - card, lead.drop(1), trump) }
    }

private fun combinations(cards: List<Card>, size: Int): List<List<Card>> =
    if (size == 0) listOf(emptyList()) else cards.indices.flatMap { i ->
        combinations(cards.drop(i + 1), size - 1).map { listOf(cards[i]) + it }
    }
