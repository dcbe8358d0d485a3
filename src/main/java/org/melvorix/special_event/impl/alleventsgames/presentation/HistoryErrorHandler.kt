/*
 * Callback that, when called, posts an ERROR history state to the given view model with no games
 * and no expanded ids, replacing whatever history content was shown.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel

/**
 * Публикует состояние ошибки вкладки истории.
 */
internal class HistoryErrorHandler(
    private val viewModel: AllEventGamesViewModel,
) : () -> Unit {
    override fun invoke() {
        AllEventGamesViewModel.postContentState(
            viewModel,
            AllEventGamesViewModel.Content.History(
                status = AllEventGamesStateModel.AllEventGamesContentStatusType.ERROR,
                list = emptyList(),
                expandIds = emptySet(),
            ),
        )
    }
}
