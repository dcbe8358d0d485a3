/*
 * Fetches completed matches for one game through a service obtained from ServiceGenerator and
 * returns the raw ApiResponse without mapping it. The caller must supply the language, ref and
 * country values.
 */
package org.melvorix.statistic.completedmatches.data.datasource

import el3.CompletedMatchesService
import gl3.CompletedMatchesResponse
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse

class CompletedMatchesRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {

    /**
     * This is a lambda rather than a stored instance, so serviceGenerator.create runs again on
     * every service() call.
     */
    private val service: () -> CompletedMatchesService = {
        serviceGenerator.create(CompletedMatchesService::class)
    }

    suspend fun getCompletedMatches(
        gameId: String,
        lang: String,
        ref: Int,
        countryId: Int,
    ): ApiResponse<CompletedMatchesResponse> =
        service().getCompletedMatches(
            gameId = gameId,
            lang = lang,
            ref = ref,
            countryId = countryId
        )

}
