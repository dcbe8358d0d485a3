package com.melvorix.onexcore.utils

/** Sports whose sides are players (a player's photo placeholder), not teams. */
object SportPlaceholders {
    /** Tennis, table tennis, chess, darts, snooker. */
    fun getPlayerSportIds(): List<Long> = listOf(4L, 10L, 12L, 21L, 30L)
}
