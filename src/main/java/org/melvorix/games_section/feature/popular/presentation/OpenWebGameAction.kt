/*
 * Zero-argument callback that opens a web game through the view model. The stored type must be the
 * web subtype, or the cast throws when the callback is invoked.
 */
package org.melvorix.games_section.feature.popular.presentation

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

internal class OpenWebGameAction(
    private val viewModel: PopularOneXGamesViewModel,
    private val typeValue: OneXGamesTypeCommon,
) : Function0<Unit> {
    override operator fun invoke() =
        viewModel.openWebGame(typeValue as OneXGamesTypeCommon.OneXGamesTypeWeb)
}
