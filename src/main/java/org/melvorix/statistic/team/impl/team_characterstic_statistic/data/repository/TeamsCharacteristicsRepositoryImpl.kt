/*
 * Loads a game's team characteristics on the IO dispatcher. Parameters are built from the game id
 * plus the lang, countryId and ref values of RequestParamsDataSource, sent through the remote data
 * source, and the response data is mapped into the domain model.
 */
package org.melvorix.statistic.team.impl.team_characterstic_statistic.data.repository

import teamcharacteristicsmapper.CharacteristicsMapper
import requestparams.RequestParamsDataSource
import requestbuilder.RequestParams
import teamcharacteristicsmodel.TeamCharacteristics
import teamcharacteristicsrepository.CharacteristicsRepository
import kotlinx.coroutines.withContext
import org.melvorix.statistic.team.impl.team_characterstic_statistic.data.datasource.TeamsCharacteristicsRemoteDataSource
import qd.AppDispatchers

class TeamsCharacteristicsRepositoryImpl(
    private val remoteDataSource: TeamsCharacteristicsRemoteDataSource,
    private val dispatchers: AppDispatchers,
    private val requestParamsDataSource: RequestParamsDataSource
) : CharacteristicsRepository {

    override suspend fun getTeamsCharacteristics(gameId: String): TeamCharacteristics =
        withContext(dispatchers.io) {
            // Arguments are positional in this order: game id, lang, countryId, ref.
            val params = RequestParams.build(
                gameId,
                requestParamsDataSource.getLanguage(),
                requestParamsDataSource.getCountryId(),
                requestParamsDataSource.getRefId()
            )

            val response = remoteDataSource.getCharacteristics(params)
            // Only response.data reaches the mapper, and the rest of the wrapper is discarded.
            return@withContext CharacteristicsMapper.map(response.data)

        }
}
