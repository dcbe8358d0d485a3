/*
 * Suspending handler that prints a Throwable's stack trace and never actually suspends.
 */
package org.melvorix.special_event.impl.statistic.presentation

/** Логирует ошибки наблюдения за состоянием соединения. */
internal class ObserveConnectionErrorHandler {
    /**
     * Being suspend, it can be called only from a coroutine or another suspend function.
     */
    suspend operator fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
