package org.melvorix.ui_common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Ticks once a second from [startMillis] down to 0, the last value 0. */
fun countDownTimerFlow(startMillis: Long): Flow<Long> = flow {
    var time = startMillis.coerceAtLeast(0)
    while (true) {
        emit(time)
        if (time == 0L) break
        delay(TICK_MS)
        time = (time - TICK_MS).coerceAtLeast(0)
    }
}

/** Ticks every [stepMillis] from [startMillis] up, the game clock going [multiplier] times as fast. */
fun countUpTimerFlow(startMillis: Long, stepMillis: Long, multiplier: Int): Flow<Long> =
    countUpTimerFlowWithLimit(startMillis, stepMillis, multiplier, Long.MAX_VALUE)

/** As countUpTimerFlow, stopping at [limitMillis]. */
fun countUpTimerFlowWithLimit(startMillis: Long, stepMillis: Long, multiplier: Int, limitMillis: Long): Flow<Long> = flow {
    var time = startMillis.coerceAtMost(limitMillis)
    while (true) {
        emit(time)
        if (time >= limitMillis) break
        delay(stepMillis)
        time = (time + stepMillis * multiplier.coerceAtLeast(1)).coerceAtMost(limitMillis)
    }
}

fun incrementTimerFlow(startMillis: Long, stepMillis: Long, multiplier: Int): Flow<Long> = countUpTimerFlow(startMillis, stepMillis, multiplier)

fun decrementTimerFlow(startMillis: Long): Flow<Long> = countDownTimerFlow(startMillis)

/** Collects the flow in [scope]; an error of the flow goes to [onError]. */
fun <T> Flow<T>.launchWithErrorHandler(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = launchCatching(scope, onError)

private const val TICK_MS = 1000L
