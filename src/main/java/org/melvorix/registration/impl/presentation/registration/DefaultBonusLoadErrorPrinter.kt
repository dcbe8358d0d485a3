/*
 * Prints the stack trace of an error from loading the default bonus.
 */
package org.melvorix.registration.impl.presentation.registration

internal object DefaultBonusLoadErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
