/*
 * No-argument action that captures a screen name and game id and, when invoked, passes both to the
 * view model's openGameById.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class OpenGameByIdAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
    private val screenName: String,
    private val gameId: Long,
) : () -> Unit {
    override fun invoke() {
        viewModel.openGameById(screenName = screenName, gameId = gameId)
    }
}
