package org.melvorix.games_list.di

import org.melvorix.games_list.domain.OneXGamesFilterRepository

/** What the app gives the games list, favourites and filter screens. */
interface OneXGamesListDependencies : OneXGamesSectionDependencies {
    fun oneXGamesFilterRepository(): OneXGamesFilterRepository
}
