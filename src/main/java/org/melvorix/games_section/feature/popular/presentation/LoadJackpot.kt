/*
 * Builds the jackpot view state and returns Empty without calling the use case when no user is
 * authorized.
 */
package org.melvorix.games_section.feature.popular.presentation

import jackpot.JackpotState

internal suspend inline fun PopularOneXGamesViewModel.loadJackpot(tick: Long): PopularOneXGamesViewModel.ViewState<JackpotState> {
    if (!userManager.isAuthorized()) {
        return PopularOneXGamesViewModel.ViewState.Empty
    }
    val jackpotResult = getJackpotUseCase()
    // This runs only after the use case returns, so a thrown failure leaves the previous timestamp
    // in place.
    lastJackpotTime = System.currentTimeMillis()
    return PopularOneXGamesViewModel.ViewState.Content(JackpotState.Loaded(jackpotResult))
}
