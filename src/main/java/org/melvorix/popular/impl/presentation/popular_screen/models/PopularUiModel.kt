package org.melvorix.popular.impl.presentation.popular_screen.models

import org.melvorix.client1.R
import uimodel.PopularTabUiModel

/** The new popular screen's tabs. */
enum class PopularScreenTab(val tab: PopularTabUiModel) {
    TOP(PopularTabUiModel(R.drawable.ic_champ_live, R.string.popular_tab_top)),
    SPORT(PopularTabUiModel(R.drawable.ic_nav_line, R.string.popular_tab_sport)),
    CASINO(PopularTabUiModel(R.drawable.ic_slots_new, R.string.popular_tab_casino)),
    VIRTUAL(PopularTabUiModel(R.drawable.ic_nav_virtual, R.string.virtual)),
    GAMES(PopularTabUiModel(R.drawable.ic_onex_games, R.string.top_onex_games)),
}

/** The new popular screen: its tabs and the selected one. */
data class PopularUiModel(val tabs: List<PopularScreenTab>, val selected: PopularScreenTab)
