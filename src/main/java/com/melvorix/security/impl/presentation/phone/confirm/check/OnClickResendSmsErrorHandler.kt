/*
 * Stateless error callback that only prints the stack trace; nothing reaches the UI.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object OnClickResendSmsErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
