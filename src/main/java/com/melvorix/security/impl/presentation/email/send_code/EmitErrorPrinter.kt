/*
 * Prints each throwable's stack trace to standard error; callable as a (Throwable) -> Unit value.
 */
package com.melvorix.security.impl.presentation.email.send_code

private object EmitErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
