/*
 * Prints the stack trace of an error from loading the registration fields.
 */
package org.melvorix.registration.impl.presentation.registration

internal object RegistrationFieldsLoadErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
