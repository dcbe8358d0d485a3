/*
 * Joins the remote and local time sources: updateLocalTime fetches the current time for the given
 * seconds and emits the response's seconds as Long, which reaches timeFlow collectors and
 * getLatestTime. The time property only proxies the separate local field and is never changed by
 * updateLocalTime.
 */
package org.melvorix.localtimedif.impl.data.repositories

import kotlinx.coroutines.flow.Flow
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffLocalDataSource
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffRemoteDataSource

internal class LocalTimeDiffRepository(
    private val localTimeDiffRemoteDataSource: LocalTimeDiffRemoteDataSource,
    private val localTimeDiffLocalDataSource: LocalTimeDiffLocalDataSource,
) {
    fun getLatestTime() = localTimeDiffLocalDataSource.getLatestTime()

    var time: Long
        get() = localTimeDiffLocalDataSource.time
        set(value) {
            localTimeDiffLocalDataSource.time = value
        }

    val timeFlow: Flow<Long>
        get() = localTimeDiffLocalDataSource.observeTimeFlow()

    suspend fun updateLocalTime(currentTimeSeconds: Long) {
        localTimeDiffLocalDataSource.emitTime(
            localTimeDiffRemoteDataSource.fetchCurrentTime(currentTimeSeconds).seconds.toLong()
        )
    }
}
