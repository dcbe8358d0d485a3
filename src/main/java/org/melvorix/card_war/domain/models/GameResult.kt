package org.melvorix.card_war.domain.models

import models.CardModel

/** The cards dealt: the player's and the dealer's. */
data class GameResult(val playerCard: CardModel, val opponentCard: CardModel)
