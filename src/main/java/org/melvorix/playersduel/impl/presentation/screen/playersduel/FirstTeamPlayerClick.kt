/*
 * Forwards a first-team player's id, unchanged, to PlayersDuelViewModel as a (Long) -> Unit
 * callback.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

internal class FirstTeamPlayerClick(
    private val viewModel: PlayersDuelViewModel,
) : (Long) -> Unit {

    override fun invoke(playerId: Long) {
        viewModel.onFirstTeamPlayerClick(playerId)
    }

}
