package models

import uikit.DrawableRes

/**
 * A playing card; its picture shows the suit's colour.
 */
data class CardModel(val suit: Suit, val rank: Int) {

    enum class Suit { CLUBS, DIAMONDS, HEARTS, SPADES }

    fun imageResId(): Int = when (suit) {
        Suit.DIAMONDS, Suit.HEARTS -> DrawableRes.ic_card_red
        Suit.CLUBS, Suit.SPADES -> DrawableRes.ic_card_black
    }
}
