package org.melvorix.sportgame.impl.game_screen.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** A sport game's page from the server, for the user whose token the refresher holds (a guest: none). */
class SportGameRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: SportGameApi get() = serviceGenerator.getService(SportGameApi::class)

    suspend fun game(gameId: Long): SportGameInfo = api.game(tokenRefresher.token, gameId)

    /** Marks or unmarks [gameId] a favourite; gives the mark the server keeps. */
    suspend fun setFavorite(gameId: Long, favorite: Boolean): Boolean = api.favorite(tokenRefresher.token, gameId, favorite).favorite
}
