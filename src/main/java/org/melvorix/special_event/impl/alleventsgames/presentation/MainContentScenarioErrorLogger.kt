/*
 * Error callback for the main content scenario that only prints the throwable's stack trace.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Печатает ошибки сценария основного контента.
 */
internal object MainContentScenarioErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
