/*
 * Maps the received history games through the view model and posts the history tab state:
 * SUCCESS_WITH_EMPTY when mapping yields nothing, SUCCESS otherwise. The expanded ids given at
 * construction are carried only into the SUCCESS state.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel

/**
 * Публикует состояние вкладки истории по полученным играм.
 */
internal class HistoryResultsHandler(
    private val viewModel: AllEventGamesViewModel,
    private val expandIds: Set<Long>,
) : (List<HistoryGameItem>) -> Unit {
    override fun invoke(successResult: List<HistoryGameItem>) {
        val historyGames = AllEventGamesViewModel.mapHistoryGames(
            viewModel,
            successResult
        )
        // Emptiness is checked after mapping, so a non-empty input that maps to no items still
        // gets the empty status, and the expanded ids are dropped in that case.
        if (historyGames.isEmpty()) {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.History(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS_WITH_EMPTY,
                    list = emptyList(),
                    expandIds = emptySet(),
                ),
            )
        } else {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.History(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS,
                    list = historyGames,
                    expandIds = expandIds,
                ),
            )
        }
    }
}
