/*
 * Shared suspending pause for spacing out retry attempts.
 */
package org.melvorix.casino.domain

import kotlinx.coroutines.delay

/**
 * Suspends the coroutine three seconds without blocking its thread.
 */
suspend fun delayBeforeRetry() = delay(3000)
