/*
 * Fetches cricket match progress from the network. Each call gets the CricketMatchProgressService
 * from the ServiceGenerator and passes the query parameters through unchanged.
 */
package org.melvorix.statistic.match_progress.match_progress_cricket.data.datasource

import org.melvorix.core.data.ApiResponse
import id.ServiceGenerator
import response.MatchProgressResponse
import service.CricketMatchProgressService

class MatchProgressCricketRemoteDataSource(private val serviceGenerator: ServiceGenerator) {

    private fun service() = serviceGenerator.service(CricketMatchProgressService::class)

    suspend fun getMatchProgress(params: Map<String, Any>): ApiResponse<MatchProgressResponse> {
        return service().getMatchProgress(params = params)
    }
}
