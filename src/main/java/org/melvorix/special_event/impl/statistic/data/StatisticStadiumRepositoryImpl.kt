/*
 * Serves an event's stadium list cache-first on the IO dispatcher. The local source is read first,
 * and only when it holds nothing for the event is the remote source called with language, ref and
 * country taken from the request params. The response data is then mapped and stored under the
 * event id. clearStadiums drops that entry, so the next read goes to the network again.
 */
package org.melvorix.special_event.impl.statistic.data

import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext
import org.melvorix.special_event.impl.statistic.data.datasource.remote.StatisticStadiumsRemoteDataSource
import requestparams.RequestParamsDataSource
import stadiumcache.StatisticStadiumsLocalDataSource
import stadiummapper.StadiumMapper
import stadiummodel.Stadium
import stadiumrepository.StatisticStadiumRepository

class StatisticStadiumRepositoryImpl(
    private val coroutineDispatchers: AppDispatchers,
    private val remoteDataSource: StatisticStadiumsRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val statisticStadiumsLocalDataSource: StatisticStadiumsLocalDataSource
) : StatisticStadiumRepository {

    override suspend fun getStadiumList(eventId: Int): List<Stadium> =
        withContext(coroutineDispatchers.io) {
            // Cached stadiums are returned without a remote request
            val localData = statisticStadiumsLocalDataSource.getStadiums(eventId)
            // An empty local list counts as a miss, so an event whose mapped list is empty is
            // fetched remotely on every call.
            if (localData.isNotEmpty()) return@withContext localData
            val result = remoteDataSource.fetchStadiums(
                eventId = eventId,
                language = requestParamsDataSource.getLanguage(),
                refId = requestParamsDataSource.getRefId(),
                countryId = requestParamsDataSource.getCountryId()
            )
            // The mapped list is saved before being returned, so callers receive exactly what was
            // cached.
            StadiumMapper.map(result.data).also {
                statisticStadiumsLocalDataSource.saveStadiums(eventId, it)
            }
        }

    /**
     * Runs on the caller's thread, not the IO dispatcher.
     */
    override fun clearStadiums(eventId: Int) {
        statisticStadiumsLocalDataSource.clear(eventId)
    }
}
