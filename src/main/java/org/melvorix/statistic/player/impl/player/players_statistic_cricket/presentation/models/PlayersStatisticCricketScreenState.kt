package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.models

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import period.statistic.ui.TabItem

/** The cricket players statistic screen: loading, nothing to show, or a team's innings table. */
sealed interface PlayersStatisticCricketScreenState {

    data object Loading : PlayersStatisticCricketScreenState

    data class Empty(val lottieConfig: LottieConfig) : PlayersStatisticCricketScreenState

    /** [tableData]: the table's rows, the first its column titles. */
    data class Content(
        val teamTitles: List<String>,
        val selectedTeamPosition: Int,
        val inningChips: List<TabItem>,
        val tableData: List<List<String>>,
        val emptyLottieConfig: LottieConfig,
        val isTableVisible: Boolean,
        val isToolbarInfoVisible: Boolean,
        val isToolbarSelectorsVisible: Boolean,
        val isInningsVisible: Boolean,
        val isResultVisible: Boolean,
    ) : PlayersStatisticCricketScreenState
}

/** What the screen opens once: the columns' info sheet, the batting/bowling picker. */
sealed interface PlayersStatisticCricketSingleEvent {
    data object AdditionalInfo : PlayersStatisticCricketSingleEvent
    data object ChoseTableDataType : PlayersStatisticCricketSingleEvent
}
