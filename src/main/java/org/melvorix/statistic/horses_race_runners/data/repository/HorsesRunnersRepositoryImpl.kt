/*
 * Loads the runner list for one game. It builds a params map from the game id plus the current
 * language, ref and group ids, fetches it remotely and maps the response to a list of
 * HorsesRunnerModel.
 */
package org.melvorix.statistic.horses_race_runners.data.repository

import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext
import org.melvorix.statistic.horses_race_runners.data.datasource.HorsesRunnersRemoteDataSource
import requestparams.RequestParamsDataSource
import runnersmapper.toHorsesRunnerModels
import runnersmodel.HorsesRunnerModel
import runnersrepository.HorsesRunnersRepository
import statisticparams.createParamsMap

class HorsesRunnersRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val remoteDataSource: HorsesRunnersRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource
) : HorsesRunnersRepository {

    override suspend fun getHorsesRunnersData(gameId: String): List<HorsesRunnerModel> {
        // The request params are read again on each call, and every step runs on the IO
        // dispatcher.
        return withContext(dispatchers.io()) {
            val params = createParamsMap(
                gameId,
                requestParamsDataSource.getLanguage(),
                requestParamsDataSource.getRefId(),
                requestParamsDataSource.getGroupId()
            )
            // extractValue unwraps the ApiResponse before mapping.
            val res = remoteDataSource.fetchRunners(params).extractValue()
            res.toHorsesRunnerModels()
        }
    }
}
