/*
 * Forwards every Throwable it receives to the injected ErrorHandler, so it can serve as a plain
 * (Throwable) -> Unit callback.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.ui_common.utils.ErrorHandler

internal class UpdateBalanceErrorHandler(
    private val errorHandler: ErrorHandler
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        errorHandler.handleError(throwable)
    }
}
