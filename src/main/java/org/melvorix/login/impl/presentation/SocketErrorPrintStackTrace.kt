/*
 * Throwable callback that only prints the stack trace.
 */
package org.melvorix.login.impl.presentation

internal object SocketErrorPrintStackTrace : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
