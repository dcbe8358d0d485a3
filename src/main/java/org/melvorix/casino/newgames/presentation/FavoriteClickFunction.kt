/*
 * Wraps a view model as a one-argument callback that forwards each clicked AggregatorGame to its
 * onFavoriteClick.
 */
package org.melvorix.casino.newgames.presentation

import models.AggregatorGame
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FavoriteClickFunction(viewModel: Any?) : FunctionReferenceImpl(1,
    viewModel,
    NewGamesFolderViewModel::class.java,
    "onFavoriteClick",
    "onFavoriteClick(Lorg/melvorix/casino/casino_core/presentation/models/GameUiModel;)V",
    0),
    Function1<AggregatorGame, Unit> {
    /**
     * The receiver is cast on every call, so it must be a NewGamesFolderViewModel.
     */
    override fun invoke(p0: AggregatorGame) {
        (receiver as NewGamesFolderViewModel).onFavoriteClick(p0)
    }
}
