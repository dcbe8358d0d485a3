/*
 * Suspending error handler that prints the stack trace and neither rethrows nor actually suspends.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

internal object ScheduleViewModelObserveConnectionError : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
