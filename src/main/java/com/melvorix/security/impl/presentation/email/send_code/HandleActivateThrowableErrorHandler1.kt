/*
 * Private singleton that prints any throwable's stack trace to standard error when invoked.
 */
package com.melvorix.security.impl.presentation.email.send_code

private object HandleActivateThrowableErrorHandler1 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
