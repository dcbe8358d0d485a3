/*
 * Passes a web-game click failure unchanged to the injected ErrorHandler for shared handling.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import org.melvorix.ui_common.utils.ErrorHandler

internal class OnWebGameClickedErrorHandler(
    private val errorHandler: ErrorHandler,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = errorHandler.handleError(throwable)
}
