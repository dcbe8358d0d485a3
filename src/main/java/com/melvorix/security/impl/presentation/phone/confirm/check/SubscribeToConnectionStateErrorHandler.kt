/*
 * Suspending error callback that only prints the stack trace; it must be called from a coroutine.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object SubscribeToConnectionStateErrorHandler : suspend (Throwable) -> Unit {

    override suspend fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
