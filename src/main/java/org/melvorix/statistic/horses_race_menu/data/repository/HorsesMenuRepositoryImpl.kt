/*
 * Loads one game's horse race menu. It builds a params map from the game id plus the current
 * language, ref and group ids, fetches it remotely and maps it to a HorsesMenuModel.
 */
package org.melvorix.statistic.horses_race_menu.data.repository

import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext
import menumapper.toHorsesMenuModel
import menumodel.HorsesMenuModel
import menurepository.HorsesMenuRepository
import org.melvorix.statistic.horses_race_menu.data.datasource.HorsesMenuRemoteDataSource
import requestparams.RequestParamsDataSource
import statisticparams.createParamsMap

class HorsesMenuRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val remoteDataSource: HorsesMenuRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource
) : HorsesMenuRepository {

    override suspend fun getHorsesMenuData(gameId: String): HorsesMenuModel {
        // Reading the params, the network call and the mapping all run on the IO dispatcher.
        return withContext(dispatchers.io()) {
            val params = createParamsMap(
                gameId,
                requestParamsDataSource.getLanguage(),
                requestParamsDataSource.getRefId(),
                requestParamsDataSource.getGroupId()
            )
            // extractValue unwraps the ApiResponse before mapping.
            val res = remoteDataSource.fetchMenu(params).extractValue()
            res.toHorsesMenuModel()
        }
    }
}
