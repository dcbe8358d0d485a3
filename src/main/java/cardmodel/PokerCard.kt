package cardmodel

/** A poker card (the playing card model). */
typealias PokerCard = models.CardModel
