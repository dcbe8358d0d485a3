/*
 * Suspending helper that prints the given throwable's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.email.send_code

private suspend fun startTimerErrorHandler(throwable: Throwable) {
    throwable.printStackTrace()
}
