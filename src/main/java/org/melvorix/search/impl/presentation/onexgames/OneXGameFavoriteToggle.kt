/*
 * Passes a favorite toggle's game id and add flag to the view model, with the fragment's runtime
 * class name as the route.
 */
package org.melvorix.search.impl.presentation.onexgames

internal class OneXGameFavoriteToggle(private val fragment: SearchOneXGamesFragment) :
    (Long, Boolean) -> Unit {
    override fun invoke(id: Long, add: Boolean) {
        fragment.viewModel.onFavoriteClick(
            route = fragment::class.java.simpleName,
            id = id,
            add = add,
        )
    }
}
