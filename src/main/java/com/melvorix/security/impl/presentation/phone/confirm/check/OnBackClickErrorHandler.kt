/*
 * Singleton error callback that only prints the stack trace and sends no event.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

object OnBackClickErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
