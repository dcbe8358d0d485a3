package com.melvorix.onexcore.utils.flows

import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

/** [block]'s result now and then again every [period] [timeUnit]s, for as long as it is collected. */
fun <T> periodicFlow(period: Long, timeUnit: TimeUnit, block: suspend () -> T): Flow<T> = flow {
    while (true) {
        emit(block())
        delay(timeUnit.toMillis(period))
    }
}

/**
 * A screen's polled stream that starts again [retryIn] seconds after an error while the screen
 * still waits for its first answer ([isNeededProvider]) or already holds data ([isEmptyProvider]
 * false); an error once the first answer came and nothing is held reaches the collector.
 */
fun <T> Flow<T>.withScreenRetry(
    isNeededProvider: () -> Boolean,
    retryIn: Long,
    isEmptyProvider: suspend () -> Boolean,
): Flow<T> = retryWhen { error, _ ->
    if (error is CancellationException || !isNeededProvider() && isEmptyProvider()) return@retryWhen false
    delay(TimeUnit.SECONDS.toMillis(retryIn))
    true
}
