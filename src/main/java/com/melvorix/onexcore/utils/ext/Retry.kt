/*
 * Retries a suspend call with a fixed pause through one private loop, which each public wrapper
 * calls with its own tag, count, pause or timeout. The action's own failures come back as a Result
 * instead of being thrown.
 */
package com.melvorix.onexcore.utils.ext

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.melvorix.ui_common.utils.AppLogger

/**
 * Runs [action] up to [times] times (forever when [times] is null), [pause] apart, until it
 * succeeds; the result of the last attempt. [timeout] bounds each attempt.
 */
private suspend fun <T> attempt(
    tag: String,
    times: Long?,
    pause: Duration,
    timeout: Duration? = null,
    action: suspend () -> T,
): Result<T> {
    // Counts attempts, not retries: times = 3 gives three attempts and two pauses, and 0 or less
    // still makes one attempt.
    var tries = 0L
    while (true) {
        tries++
        try {
            return Result.success(if (timeout != null) withTimeout(timeout) { action() } else action())
        } catch (e: CancellationException) {
            // A withTimeout expiry is a CancellationException. It counts as a failed attempt only
            // when this loop set the timeout; any other cancellation is rethrown, so cancelling
            // the caller stops the loop.
            if (timeout == null || e !is kotlinx.coroutines.TimeoutCancellationException) throw e
            if (times != null && tries >= times) return Result.failure(e)
        } catch (e: Throwable) {
            // Timeouts are not logged; other failures log the tag and the attempt number.
            AppLogger.log("$tag failed ($tries): ${e.message}")
            if (times != null && tries >= times) return Result.failure(e)
        }
        delay(pause)
    }
}

/**
 * This wrapper and the next two fixed-count wrappers pause one second between attempts.
 */
suspend fun <T> retryRequest(tag: String, retryTimes: Long, action: suspend () -> T): Result<T> =
    attempt(tag, retryTimes, 1.seconds, action = action)

suspend fun <T> retryRequestWithDelay(tag: String, retryTimes: Int, delay: Duration, action: suspend () -> T): Result<T> =
    attempt(tag, retryTimes.toLong(), delay, action = action)

suspend fun <T> retryCatching(tag: String, retryTimes: Long, action: suspend () -> T): Result<T> =
    attempt(tag, retryTimes, 1.seconds, action = action)

suspend fun <T> runWithRetry(source: String, retryTimes: Long, action: suspend () -> T): Result<T> =
    attempt(source, retryTimes, 1.seconds, action = action)

suspend fun <T> runWithRetry(tag: String, retryTimes: Int, interval: Duration, action: suspend () -> T): Result<T> =
    attempt(tag, retryTimes.toLong(), interval, action = action)

suspend fun <T> withRetry(tag: String, maxRetries: Int, delay: Duration, action: suspend () -> T): Result<T> =
    attempt(tag, maxRetries.toLong(), delay, action = action)

/** Until it succeeds, every [intervalSeconds]; each attempt is cut after [timeout]. */
suspend fun <T> retryWithTimeout(tag: String, intervalSeconds: Int, timeout: Duration, action: suspend () -> T): Result<T> =
    attempt(tag, null, intervalSeconds.seconds, timeout, action)

/** Until it succeeds, every [intervalSeconds]. */
suspend fun <T> retryOnFailure(tag: String, intervalSeconds: Int, action: suspend () -> T): Result<T> =
    attempt(tag, null, intervalSeconds.seconds, action = action)
