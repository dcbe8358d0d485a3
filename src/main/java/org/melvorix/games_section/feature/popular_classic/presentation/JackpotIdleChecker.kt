/*
 * True only while neither jackpotState nor gamesState currently holds a SuccessState.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

internal val PopularClassicOneXGamesViewModel.isJackpotIdle: Boolean
    get() =
        jackpotState.value !is PopularClassicOneXGamesViewModel.ViewState.SuccessState<*> &&
            gamesState.value !is PopularClassicOneXGamesViewModel.ViewState.SuccessState<*>
