package org.melvorix.solitaire.domain.enums

/** The places of the solitaire board, by their number on the server: the deck (closed, open), four houses, seven piles. */
enum class SolitairePositionEnum(val value: Int) {
    DECK_SHIRT(0), DECK_FACE(1),
    HOUSE_1(2), HOUSE_2(3), HOUSE_3(4), HOUSE_4(5),
    PILE_1(6), PILE_2(7), PILE_3(8), PILE_4(9), PILE_5(10), PILE_6(11), PILE_7(12);

    companion object {
        fun isHouse(value: Int) = value in HOUSE_1.value..HOUSE_4.value

        fun isPile(value: Int) = value >= PILE_1.value
    }
}
