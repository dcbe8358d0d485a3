/*
 * Exposes the fragment's handleEffect as a suspend function value, so effect emissions can be
 * collected into the fragment.
 */
package org.melvorix.search.impl.presentation.casino_games

internal class HandleEffectAdapter(private val receiver: CasinoGameSearchFragment) : suspend (CasinoGameSearchViewModel.Effect) -> Unit {
    override suspend fun invoke(p1: CasinoGameSearchViewModel.Effect) {
        receiver.handleEffect(p1)
    }
}
