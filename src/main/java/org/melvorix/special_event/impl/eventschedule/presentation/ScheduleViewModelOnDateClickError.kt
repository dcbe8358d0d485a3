/*
 * Error handler that prints the throwable's stack trace and returns without rethrowing.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

internal object ScheduleViewModelOnDateClickError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
