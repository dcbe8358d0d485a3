package org.melvorix.five_dice_poker.domain.models

/** Five dice's poker combinations, from the lowest. */
enum class PokerCombinationType {
    NOTHING, PAIR, TWO_PAIRS, THREE_OF_A_KIND, STRAIGHT, FULL_HOUSE, FOUR_OF_A_KIND, FIVE_OF_A_KIND
}
