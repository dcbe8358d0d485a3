package org.melvorix.lucky_wheel.presentation.game.prizes

/** The free spins the player holds. */
data class PrizesState(val prizes: List<PrizeListItem.Prize>)

sealed interface PrizeListItem {
    /** A free spin of [betSum]; [daily] for the day's gift. */
    data class Prize(val id: Long, val betSum: Double, val daily: Boolean) : PrizeListItem
}
