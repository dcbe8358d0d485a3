/*
 * Prints the stack trace of an error from a phone code picker click.
 */
package org.melvorix.registration.impl.presentation.registration

internal object PhoneCodeClickErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
