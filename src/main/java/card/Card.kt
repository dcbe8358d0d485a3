package card

import com.google.gson.annotations.SerializedName

/** A playing card as the games server sends it: [suit] 0..3 (hearts, diamonds, clubs, spades), [value] 2..14 (ace). */
data class Card(
    @SerializedName("suit") val suit: Int,
    @SerializedName("value") val value: Int
) {
    override fun toString(): String = RANKS[value - 2] + SUITS[suit]

    private companion object {
        val RANKS = listOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A")
        const val SUITS = "♥♦♣♠"
    }
}
