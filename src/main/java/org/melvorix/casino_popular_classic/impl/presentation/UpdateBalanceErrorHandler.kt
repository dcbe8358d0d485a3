/*
 * Passes each error to the ErrorHandler given at construction; unlike CheckCountryErrorHandler, no
 * cast is involved.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.ui_common.utils.ErrorHandler

internal class UpdateBalanceErrorHandler(private val errorHandler: ErrorHandler) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        errorHandler.handleError(error)
    }
}
