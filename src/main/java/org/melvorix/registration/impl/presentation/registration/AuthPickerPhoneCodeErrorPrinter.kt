/*
 * Prints the stack trace of an error from the auth picker phone code step.
 */
package org.melvorix.registration.impl.presentation.registration

internal object AuthPickerPhoneCodeErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
