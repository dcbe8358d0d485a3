/*
 * Builds StatisticStadiumRepositoryImpl by hand against the server, with a local cache it can read
 * directly. A first getStadiumList loads three stadiums and fills the cache for that event id.
 * clearStadiums empties that entry, and the next call loads the stadiums again.
 */
package org.melvorix.special_event.impl.statistic.data

import id.ServiceGenerator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.special_event.impl.statistic.data.datasource.remote.StatisticStadiumsRemoteDataSource
import org.robolectric.RobolectricTestRunner
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import stadiumcache.StatisticStadiumsLocalDataSource
import stubs.SpecialEventStandIn
import stubs.StandInServer
import xb.CommonConfig
import xb.GetCommonConfigUseCase

@RunWith(RobolectricTestRunner::class)
class StatisticStadiumRepositoryImplTest {

    @Test
    fun loadsOnceCachesPerEventAndClearRefetches() = runBlocking {
        // The remote data source needs the server running.
        StandInServer.start()
        val cache = StatisticStadiumsLocalDataSource()
        val repository = StatisticStadiumRepositoryImpl(
            AppDispatchers(),
            StatisticStadiumsRemoteDataSource(ServiceGenerator()),
            RequestParamsDataSource(GetCommonConfigUseCase { CommonConfig(0, "", 0) }),
            cache,
        )
        val id = SpecialEventStandIn.EVENT_ID
        assertEquals(listOf("North Arena", "River Park", "Hill Stadium"), repository.getStadiumList(id).map { it.title })
        // The first load stores all three stadiums under the event id.
        assertEquals(3, cache.getStadiums(id).size)
        repository.clearStadiums(id)
        assertEquals(0, cache.getStadiums(id).size)
        // After the clear, the list is loaded again rather than served empty.
        assertEquals(3, repository.getStadiumList(id).size)
    }
}
