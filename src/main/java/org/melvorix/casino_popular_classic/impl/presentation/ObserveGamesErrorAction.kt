/*
 * No-argument action that sets the view model's gamesState to an Error carrying the throwable
 * captured at construction.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import content.ContentState

internal class ObserveGamesErrorAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
    private val throwable: Throwable,
) : () -> Unit {
    override fun invoke() {
        viewModel.gamesState.value = ContentState.Error(throwable)
    }
}
