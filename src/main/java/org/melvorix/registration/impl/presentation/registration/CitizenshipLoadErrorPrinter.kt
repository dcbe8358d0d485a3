/*
 * Prints the stack trace of an error from loading citizenship data.
 */
package org.melvorix.registration.impl.presentation.registration

internal object CitizenshipLoadErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
