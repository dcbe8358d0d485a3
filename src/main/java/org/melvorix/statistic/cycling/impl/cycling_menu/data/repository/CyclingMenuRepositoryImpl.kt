/*
 * Supplies a game's CyclingMenu by calling the remote data source on the io() dispatcher with
 * parameters from RequestParamsDataSource, then mapping the response data through mapCyclingMenu.
 */
package org.melvorix.statistic.cycling.impl.cycling_menu.data.repository

import requestparams.RequestParamsDataSource
import kotlinx.coroutines.withContext
import org.melvorix.statistic.cycling.impl.cycling_menu.data.datasource.CyclingMenuRemoteDataSource
import qd.AppDispatchers
import tl3.mapCyclingMenu
import wl3.CyclingMenu
import xl3.CyclingMenuRepository

class CyclingMenuRepositoryImpl(
    private val remoteDataSource: CyclingMenuRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val coroutineDispatchers: AppDispatchers,
) : CyclingMenuRepository {

    override suspend fun getCyclingMenu(gameId: String): CyclingMenu =
        withContext(coroutineDispatchers.io()) {
            // Named arguments bind ref() to refId, even though the data source forwards its
            // parameters by position. withContext hands the mapped menu back to the suspended
            // caller.
            remoteDataSource.getCyclingMenu(
                lang = requestParamsDataSource.getLanguage(),
                gameId = gameId,
                refId = requestParamsDataSource.getRefId(),
                countryId = requestParamsDataSource.getCountryId()
            ).data.mapCyclingMenu()
        }
}
