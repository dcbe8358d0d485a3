/*
 * Posts the live tab state for the received games, mapping them with the same view model mapping
 * used for line games. An empty mapped list gives SUCCESS_WITH_EMPTY; otherwise SUCCESS carries
 * the mapped games.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel
import sportgames.SportGameItem

/**
 * Публикует состояние вкладки лайва по полученным играм.
 */
internal class LiveResultsHandler(
    private val viewModel: AllEventGamesViewModel,
) : (List<SportGameItem>) -> Unit {
    override fun invoke(successResult: List<SportGameItem>) {
        val liveGames = AllEventGamesViewModel.mapLineGames(
            viewModel,
            successResult
        )
        // mappedList is the same list as liveGames, so the emptiness check and the posted list
        // refer to one mapping result.
        val mappedList = liveGames
        if (mappedList.isEmpty()) {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.Live(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS_WITH_EMPTY,
                    list = emptyList()
                ),
            )
        } else {
            AllEventGamesViewModel.postContentState(
                viewModel,
                AllEventGamesViewModel.Content.Live(
                    status = AllEventGamesStateModel.AllEventGamesContentStatusType.SUCCESS,
                    list = liveGames
                ),
            )
        }
    }
}
