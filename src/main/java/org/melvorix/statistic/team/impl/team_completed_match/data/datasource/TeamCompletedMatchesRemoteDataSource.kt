/*
 * Requests a game's completed matches from a remote service, forwarding game id, language, ref and
 * country id as named arguments and returning the API response unchanged.
 */
package org.melvorix.statistic.team.impl.team_completed_match.data.datasource

import id.ServiceGenerator
import el3.CompletedMatchesService
import gl3.CompletedMatchesResponse
import org.melvorix.core.data.ApiResponse

class TeamCompletedMatchesRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * Each invocation calls serviceGenerator.create, so every request obtains the service anew.
     */
    private val service: () -> CompletedMatchesService = {
        serviceGenerator.create(CompletedMatchesService::class)
    }

    suspend fun getCompletedMatches(
        gameId: String,
        lang: String,
        ref: Int,
        countryId: Int
    ): ApiResponse<CompletedMatchesResponse> = service().getCompletedMatches(
        gameId = gameId,
        lang = lang,
        ref = ref,
        countryId = countryId,
    )

}
