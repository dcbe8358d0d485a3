/*
 * Wraps ErrorHandler as a (Throwable) -> Unit callback that forwards every throwable unchanged to
 * handleError.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.ui_common.utils.ErrorHandler

internal class UpdateBalanceErrorHandler(
    private val errorHandler: ErrorHandler
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        errorHandler.handleError(throwable)
    }
}
