package org.melvorix.cyber.game.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** A cyber game's page from the server, for the user whose token the refresher holds (a guest: none). */
class CyberGameRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: CyberGameApi get() = serviceGenerator.getService(CyberGameApi::class)

    suspend fun game(gameId: Long): CyberGameInfo = api.game(tokenRefresher.token, gameId)

    /** Follows or stops following team [team] (1 or 2) of the game; gives the game as the server keeps it. */
    suspend fun setFavoriteTeam(gameId: Long, team: Int, favorite: Boolean): CyberGameInfo =
        api.favoriteTeam(tokenRefresher.token, gameId, team, favorite)
}
