/*
 * Passes any game-click failure unchanged to the injected ErrorHandler, which decides how it is
 * shown.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import org.melvorix.ui_common.utils.ErrorHandler

internal class OnGameClickedErrorHandler(
    private val errorHandler: ErrorHandler,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = errorHandler.handleError(throwable)
}
