/*
 * Maps the received line games through the view model's line mapping and posts the line tab state.
 * An empty mapped list gives SUCCESS_WITH_EMPTY; otherwise SUCCESS carries the mapped games.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel
import sportgames.SportGameItem

/**
 * Публикует состояние вкладки линии по полученным играм.
 */
internal class LineResultsHandler(
    private val viewModel: AllEventGamesViewModel,
) : (List<SportGameItem>) -> Unit {
    override fun invoke(successResult: List<SportGameItem>) {
        val lineGames = AllEventGamesViewModel.mapLineGames(
            viewModel,
            successResult
        )
        // The check uses the mapped list, so input games that all map away still produce the empty
        // status, and so does an empty input.
        if (lineGames.isEmpty()) {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.Lines(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS_WITH_EMPTY,
                    list = emptyList()
                ),
            )
        } else {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.Lines(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS,
                    list = lineGames
                ),
            )
        }
    }
}
