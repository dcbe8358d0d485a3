package org.melvorix.crown_and_anchor.presentation.game

/**
 * A suit of the board, 0 (crown) to 5 (spades): staked by the player when [selected]; [deactivated] while a bonus
 * stakes another suit (a bonus plays one suit only).
 */
data class DownloadVideoBackgroundEvent(val suit: Int, val selected: Boolean = false, val deactivated: Boolean = false)
