/*
 * Passes any caught throwable straight to the shared game error use case and suspends until that
 * use case returns.
 */
package org.melvorix.bura.presentation.game

import org.melvorix.core.domain.usecases.GameErrorUseCase

class GameErrorHandler(
    private val gameErrorUseCase: GameErrorUseCase,
) {
    suspend operator fun invoke(throwable: Throwable) {
        gameErrorUseCase(throwable)
    }
}
