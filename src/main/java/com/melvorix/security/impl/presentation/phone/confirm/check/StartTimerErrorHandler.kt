/*
 * Suspending error callback that only prints the stack trace, so it must run inside a coroutine.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object StartTimerErrorHandler : suspend (Throwable) -> Unit {

    override suspend fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
