package models

/** A solitaire card: rank 1 (ace) to 13 (king), face up when [open]. */
data class SolitaireCard(val suit: CardModel.Suit, val rank: Int, val open: Boolean) {
    val red get() = suit == CardModel.Suit.DIAMONDS || suit == CardModel.Suit.HEARTS
}

/** The board: the cards of each place, bottom first, indexed by the place's number (SolitairePositionEnum.value). */
data class SolitaireGameSitModel(val positions: List<List<SolitaireCard>>)
