/*
 * Deferred action that, when invoked, starts a web game on the view model for the game type it was
 * given.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

internal class OpenWebGameAction(
    private val viewModel: PopularClassicOneXGamesViewModel,
    private val typeValue: OneXGamesTypeCommon,
) : () -> Unit {

    override fun invoke() {
        openWebGame()
    }

    /**
     * typeValue must be a OneXGamesTypeWeb, otherwise the cast throws ClassCastException.
     */
    fun openWebGame() =
        viewModel.startWebGame(typeValue as OneXGamesTypeCommon.OneXGamesTypeWeb)
}
