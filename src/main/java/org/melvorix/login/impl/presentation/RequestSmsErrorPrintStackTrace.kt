/*
 * Throwable callback that only prints the stack trace.
 */
package org.melvorix.login.impl.presentation

internal object RequestSmsErrorPrintStackTrace : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
