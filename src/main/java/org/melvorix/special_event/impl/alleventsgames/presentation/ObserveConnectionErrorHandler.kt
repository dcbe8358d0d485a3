package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Печатает ошибки потока состояния подключения.
 */
internal object ObserveConnectionErrorHandler {
    /**
     * Declared suspend, but it never suspends. It only prints the stack trace.
     */
    suspend operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
