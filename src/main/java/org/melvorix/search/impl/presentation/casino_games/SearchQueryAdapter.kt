/*
 * A suspend function value that forwards each search query string to the view model's
 * onSearchQuery.
 */
package org.melvorix.search.impl.presentation.casino_games

internal class SearchQueryAdapter(private val receiver: CasinoGameSearchViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        receiver.onSearchQuery(p1)
    }
}
