package gamestatistic

import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.EventScheduleStatisticItemUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The statistic of a played game, row by row, under its result card. */
data class GameGeneralStatisticUiModel(val gameId: Long, val statistics: List<EventScheduleStatisticItemUiModel>) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is GameGeneralStatisticUiModel && newItem is GameGeneralStatisticUiModel && oldItem.gameId == newItem.gameId
}
