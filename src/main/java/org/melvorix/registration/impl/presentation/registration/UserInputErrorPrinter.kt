/*
 * Prints the stack trace of an error from handling user input.
 */
package org.melvorix.registration.impl.presentation.registration

internal object UserInputErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
