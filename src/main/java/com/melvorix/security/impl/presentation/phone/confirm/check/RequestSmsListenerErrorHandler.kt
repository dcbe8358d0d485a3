/*
 * Stateless error callback that only prints the stack trace; nothing reaches the UI.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object RequestSmsListenerErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
