/*
 * Hands each throwable to handleError of the receiver, which must implement ErrorHandler, or the
 * cast throws ClassCastException.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.ui_common.utils.ErrorHandler

internal class CheckCountryErrorHandler(private val receiver: Any) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        (receiver as ErrorHandler).handleError(p0)
    }
}
