/*
 * Keeps a plain time field apart from a shared flow that replays the last emitted time to new
 * collectors; getLatestTime reads that replay cache and returns 0 before any emission.
 */
package org.melvorix.localtimedif.impl.data.datasources

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LocalTimeDiffLocalDataSource {
    var time = 0L

    private val timeFlow = MutableSharedFlow<Long>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun getLatestTime(): Long = timeFlow.replayCache.firstOrNull() ?: 0L

    fun observeTimeFlow(): Flow<Long> = timeFlow

    suspend fun emitTime(time: Long) {
        timeFlow.emit(time)
    }
}
