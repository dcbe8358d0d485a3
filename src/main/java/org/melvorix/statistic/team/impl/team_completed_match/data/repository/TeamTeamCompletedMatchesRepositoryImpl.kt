/*
 * Provides a game's completed matches as domain models. On the IO dispatcher it reads lang, ref
 * and countryId from RequestParamsDataSource, queries the remote data source, and maps the
 * response data into a list.
 */
package org.melvorix.statistic.team.impl.team_completed_match.data.repository

import requestparams.RequestParamsDataSource
import kotlinx.coroutines.withContext
import org.melvorix.statistic.team.impl.team_completed_match.data.datasource.TeamCompletedMatchesRemoteDataSource
import fl3.CompletedMatchesMapper
import qd.AppDispatchers
import il3.CompletedMatch
import jl3.CompletedMatchesRepository

class TeamTeamCompletedMatchesRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val remoteDataSource: TeamCompletedMatchesRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource
) : CompletedMatchesRepository{

    override suspend fun getCompletedMatchesData(gameId: String): List<CompletedMatch> =
        withContext(dispatchers.io) {
            // The request-parameter values are read each time this runs, not when the repository
            // is built.
            val response = remoteDataSource.getCompletedMatches(
                gameId = gameId,
                lang = requestParamsDataSource.getLanguage(),
                ref = requestParamsDataSource.getRefId(),
                countryId = requestParamsDataSource.getCountryId()
            )
            // Only the response's data field is passed to the mapper.
            return@withContext CompletedMatchesMapper.map(response.data)
        }
}
