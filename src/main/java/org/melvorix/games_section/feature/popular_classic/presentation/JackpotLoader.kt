/*
 * Produces the jackpot view state, returning an UnauthorizedException error state without any
 * request when the user is not authorized.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import com.melvorix.onexuser.domain.exceptions.UnauthorizedException
import gamesui.jackpot.JackpotContent

internal suspend fun PopularClassicOneXGamesViewModel.loadJackpot(): PopularClassicOneXGamesViewModel.ViewState<JackpotContent> =
    if (userManager.isAuthorized()) {
        // The load time is saved only after getJackpot returns; if it throws, nothing is saved and
        // the exception leaves this function.
        PopularClassicOneXGamesViewModel.ViewState.SuccessState(
            JackpotContent(
                jackpotUseCase.getJackpot()
            )
        ).also { saveLastJackpotTime(System.currentTimeMillis()) }
    } else {
        PopularClassicOneXGamesViewModel.ViewState.ErrorState(UnauthorizedException())
    }
