/*
 * Invoking this private singleton prints the given throwable's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.email.send_code

private object HandleActivateThrowableErrorHandler3 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
