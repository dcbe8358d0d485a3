/*
 * Stateless error callback that only prints the stack trace; nothing reaches the UI.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object NavigateBackToRegistrationErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
