/*
 * Prints the stack trace of an error from loading promo code data.
 */
package org.melvorix.registration.impl.presentation.registration

internal object PromoCodeLoadErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
