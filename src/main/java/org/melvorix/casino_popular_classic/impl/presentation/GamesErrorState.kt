/*
 * When invoked, sets the view model's gamesState to ContentState.Error, wrapping the throwable
 * captured at construction.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import content.ContentState

private class GamesErrorState(private val viewModel: PopularClassicCasinoViewModelClassic, private val throwable: Throwable) : () -> Unit {
    override fun invoke() {
        viewModel.gamesState.value = ContentState.Error(throwable)
    }
}
