/*
 * Passes a failed country-blocking check to the injected ErrorHandler, not to the view model's
 * onError.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.ui_common.utils.ErrorHandler

internal class CheckCountryBlockingErrorHandler(
    private val errorHandler: ErrorHandler,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = errorHandler.handleError(throwable)
}
