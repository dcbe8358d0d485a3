/*
 * Wraps a view model as a one-argument callback that forwards each clicked AggregatorGame to its
 * onFavoriteClick.
 */
package org.melvorix.casino.newgames.presentation

import org.melvorix.casino.model.Game as AggregatorGame

internal class FavoriteClickFunction(private val receiver: Any?) :
    Function1<AggregatorGame, Unit> {
    /**
     * The receiver is cast on every call, so it must be a NewGamesFolderViewModel.
     */
    override fun invoke(p0: AggregatorGame) {
        (receiver as NewGamesFolderViewModel).onFavoriteClick(p0)
    }
}
