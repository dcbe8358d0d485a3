package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Печатает ошибки потока игр истории.
 */
internal object HistoryStreamErrorHandler {
    /**
     * Only prints the stack trace. The error is not rethrown from here.
     */
    suspend operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
