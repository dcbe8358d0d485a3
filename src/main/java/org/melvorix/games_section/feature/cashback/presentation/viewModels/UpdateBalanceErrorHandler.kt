package org.melvorix.games_section.feature.cashback.presentation.viewModels

import org.melvorix.ui_common.utils.ErrorHandler

/**
 * Passes a balance-update failure straight to the injected ErrorHandler for shared handling.
 */
internal class UpdateBalanceErrorHandler(
    private val errorHandler: ErrorHandler,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = errorHandler.handleError(throwable)
}
