package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.line_statistic

/** A row of the game's statistic block. */
sealed interface LineStatisticItem {
    data class Header(val text: String) : LineStatisticItem
}
