package org.melvorix.core.data

import org.melvorix.games_section.api.models.GameBonusType

/** A game bonus's type as the games server takes it in a bet. */
enum class LuckyWheelBonusType {
    NOTHING, FREE_BET, DOUBLE_BONUS, RETURN_HALF;

    companion object {
        fun fromBonusType(bonusType: GameBonusType?): LuckyWheelBonusType = when (bonusType) {
            GameBonusType.FREE_BET -> FREE_BET
            GameBonusType.DOUBLE_BONUS -> DOUBLE_BONUS
            GameBonusType.RETURN_HALF -> RETURN_HALF
            GameBonusType.NOTHING, null -> NOTHING
        }
    }
}
