/*
 * Callback that posts an ERROR state for the line tab to the given view model, with an empty game
 * list in place of any games shown before.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel

/**
 * Публикует состояние ошибки вкладки линии.
 */
internal class LineErrorHandler(
    private val viewModel: AllEventGamesViewModel,
) : () -> Unit {
    override fun invoke() {
        AllEventGamesViewModel.postContentState(
            viewModel,
            AllEventGamesViewModel.Content.Lines(
                status = AllEventGamesStateModel.AllEventGamesContentStatusType.ERROR,
                list = emptyList()
            ),
        )
    }
}
