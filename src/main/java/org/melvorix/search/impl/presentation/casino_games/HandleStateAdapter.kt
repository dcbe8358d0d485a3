/*
 * Exposes the fragment's handleState as a suspend function value, so state emissions can be
 * collected straight into the fragment.
 */
package org.melvorix.search.impl.presentation.casino_games

internal class HandleStateAdapter(private val receiver: CasinoGameSearchFragment) : suspend (CasinoGameSearchViewModel.State) -> Unit {
    override suspend fun invoke(p1: CasinoGameSearchViewModel.State) {
        receiver.handleState(p1)
    }
}
