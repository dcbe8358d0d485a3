package org.melvorix.playersduel.impl.data

import id.ServiceGenerator
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query

/** The players duel part of the API: a game's two teams and their players. */
interface PlayersDuelApi {

    @GET("PlayersDuel/Players")
    suspend fun players(@Query("gameId") gameId: Long): PlayersDuelGame
}

class PlayersDuelGame(val team1: String, val team2: String, val players: List<PlayersDuelPlayer>)

class PlayersDuelPlayer(val id: Long, val name: String, val team: String)

/** A game's players from the server. */
class PlayersDuelRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
) {
    suspend fun players(gameId: Long): PlayersDuelGame = serviceGenerator.getService(PlayersDuelApi::class).players(gameId)
}
