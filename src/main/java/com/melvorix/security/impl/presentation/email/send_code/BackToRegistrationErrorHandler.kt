/*
 * Private function object that prints each received throwable's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.email.send_code

private object BackToRegistrationErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
