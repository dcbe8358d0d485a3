/*
 * Provides one shared function value of type (Throwable) -> Unit that only prints the stack trace.
 */
package org.melvorix.special_event.impl.statistic.presentation

/** Логирует ошибки загрузки изображений чемпионатов. */
internal object ChampImageHolderErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
