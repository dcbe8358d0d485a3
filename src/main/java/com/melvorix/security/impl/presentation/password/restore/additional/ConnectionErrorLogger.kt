/*
 * Suspending error callback that only prints the error's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal class ConnectionErrorLogger: suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
