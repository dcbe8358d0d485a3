package org.melvorix.games_section.api.models

import java.io.Serializable

/**
 * A bonus the player takes into a game. It rides from the router to the game holder and into the
 * game's requests; the empty bonus (no id, NOTHING) means playing without one.
 */
data class GameBonus(
    val bonusId: Long = 0L,
    val bonusType: GameBonusType = GameBonusType.NOTHING
) : Serializable {

    fun isEmpty(): Boolean = bonusType == GameBonusType.NOTHING

    companion object {
        private val EMPTY = GameBonus()

        fun empty(): GameBonus = EMPTY
    }
}
