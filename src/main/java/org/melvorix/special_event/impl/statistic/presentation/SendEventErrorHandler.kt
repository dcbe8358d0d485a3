/*
 * Shared singleton function value that prints each Throwable's stack trace and does nothing else.
 */
package org.melvorix.special_event.impl.statistic.presentation

/** Логирует ошибки отправки событий. */
internal object SendEventErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
