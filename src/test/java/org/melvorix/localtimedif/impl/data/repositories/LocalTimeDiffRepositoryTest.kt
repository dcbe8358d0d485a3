/*
 * Builds LocalTimeDiffRepository from a remote data source, which uses the app component's service
 * generator, and a local data source. It checks that no difference is stored at first. It then
 * updates with a server time 90 seconds behind the device and expects a stored difference of about
 * 90.
 */
package org.melvorix.localtimedif.impl.data.repositories

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.app.DaggerAppComponent
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffLocalDataSource
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffRemoteDataSource
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class LocalTimeDiffRepositoryTest {

    @Test
    fun updateLocalTimeStoresTheServersClockDifference() = runBlocking {
        // The server is started before the component builds its service generator.
        StandInServer.start()
        val repository = LocalTimeDiffRepository(
            LocalTimeDiffRemoteDataSource(DaggerAppComponent.factory().create(org.robolectric.RuntimeEnvironment.getApplication()).serviceGenerator()),
            LocalTimeDiffLocalDataSource()
        )
        assertEquals(0L, repository.getLatestTime())

        // The time is given in whole seconds; now minus 90 stands for a server clock 90 seconds
        // behind.
        repository.updateLocalTime(System.currentTimeMillis() / 1000 - 90)

        // The 1.0 tolerance absorbs the rounding from dividing by 1000 and the time the call
        // takes.
        assertEquals(90.0, repository.getLatestTime().toDouble(), 1.0)
    }
}
