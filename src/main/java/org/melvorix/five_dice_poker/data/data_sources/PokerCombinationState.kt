/*
 * Mutable holder for a current and a winning combination type, both starting as NOTHING, plus a
 * list of indexes.
 */
package org.melvorix.five_dice_poker.data.data_sources

import org.melvorix.five_dice_poker.domain.models.PokerCombinationType

class PokerCombinationState {
    var combinationType = PokerCombinationType.NOTHING
    var winCombinationType = combinationType
    var noCombinationIndexList = emptyList<Int>()
}
