/*
 * Passes a failure from receiving the game list straight to the injected ErrorHandler.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import org.melvorix.ui_common.utils.ErrorHandler

internal class OnGamesReceivedErrorHandler(
    private val errorHandler: ErrorHandler
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = errorHandler.handleError(throwable)
}
