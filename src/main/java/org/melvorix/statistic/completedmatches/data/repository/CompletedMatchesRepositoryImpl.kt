/*
 * Loads a game's completed matches on the io() dispatcher. It calls the remote data source with
 * language, ref and country taken from RequestParamsDataSource, then turns the response data into
 * CompletedMatch items via mapToData and toCompletedMatchList.
 */
package org.melvorix.statistic.completedmatches.data.repository

import fl3.mapToData
import fl3.toCompletedMatchList
import requestparams.RequestParamsDataSource
import il3.CompletedMatch
import jl3.CompletedMatchesRepository
import kotlinx.coroutines.withContext
import org.melvorix.statistic.completedmatches.data.datasource.CompletedMatchesRemoteDataSource
import qd.AppDispatchers

class CompletedMatchesRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val completedMatchesRemoteDataSource: CompletedMatchesRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource,
) : CompletedMatchesRepository {

    override suspend fun getCompletedMatchesData(gameId: String): List<CompletedMatch> =
        withContext(dispatchers.io()) {
            // The parameters are read inside withContext on every call, so each request uses their
            // current values. An exception from the request or the mapping reaches the caller.
            completedMatchesRemoteDataSource.getCompletedMatches(
                gameId = gameId,
                lang = requestParamsDataSource.getLanguage(),
                ref = requestParamsDataSource.getRefId(),
                countryId = requestParamsDataSource.getCountryId()
            ).data.mapToData().toCompletedMatchList()
        }
}
