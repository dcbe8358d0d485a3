/*
 * Passes the token and request straight to the two GamesManiaApi calls and returns their
 * ApiResponse unchanged, with no caching or error handling.
 */
package org.melvorix.games_mania.data.datasource

import gamesmaniaapi.GamesManiaApi
import gamesmaniamodels.DownloadVideoBackgroundEvent
import gamesmaniamodels.GameInfo
import gamesmaniamodels.PostGameRequest
import gamesmaniamodels.PostResponse
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse

class GamesManiaRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * Kept as a lambda, so serviceGenerator.getService runs again on every call rather than once
     * at construction.
     */
    private val service: () -> GamesManiaApi = { serviceGenerator.getService(GamesManiaApi::class) }

    suspend fun fetchGames(token: String, request: DownloadVideoBackgroundEvent): ApiResponse<List<GameInfo>> {
        return service().getGames(token, request)
    }

    suspend fun postRequest(token: String, request: PostGameRequest): ApiResponse<PostResponse> {
        return service().postGame(token, request)
    }

}
