/*
 * Stateless error callback that only prints the given error's stack trace.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object HandleErrorPrintStackTrace : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
