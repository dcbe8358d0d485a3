/*
 * Private (Throwable) -> Unit singleton that prints the received throwable's stack trace to
 * standard error.
 */
package com.melvorix.security.impl.presentation.email.send_code

private object StartTimerIfNeededErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
