/*
 * Adapts the OnActionSelectedListener callback to the view model, passing the game id, action flag
 * and both messages through unchanged and in the same order.
 */
package org.melvorix.search.impl.presentation.onexgames

import dm.OnActionSelectedListener

internal class SearchOneXGamesActionListener(private val viewModel: SearchOneXGamesViewModel) :
    OnActionSelectedListener {
    override fun invoke(
        gameId: Long,
        isAction: Boolean,
        firstMessage: String,
        secondMessage: String,
    ) {
        viewModel.onActionSelected(
            gameId,
            isAction,
            firstMessage,
            secondMessage
        )
    }
}
