/*
 * One shared handler that prints each error's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal object StackTracePrinter: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
