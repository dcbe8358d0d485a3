/*
 * Turns a failed Bura action into user feedback and then returns the game to an interactive state.
 * Three server rejection codes about the played cards produce an error message and a reset event.
 * Every other throwable goes to the general game error use case. In both cases the game is then
 * marked active again and loading is switched off.
 */
package org.melvorix.bura.presentation.game

import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException

class HandleBuraErrorHandler(
    private val throwable: Throwable,
    private val viewModel: BuraGameViewModel,
) {
    suspend operator fun invoke() {
        when {
            throwable is ServerException && (
                throwable.errorCode == ErrorsCode.BuraWrongCard
                    || throwable.errorCode == ErrorsCode.BuraWrongNumber
                    || throwable.errorCode == ErrorsCode.BuraDifferentSiuts
                ) -> {
                // If the server gave no message, an empty string is shown.
                viewModel
                    .messages
                    .send(BuraGameViewModel.ViewAction.ShowError(throwable.message ?: ""))
                viewModel
                    .screenEvents
                    .send(BuraGameViewModel.ScreenEvent.Reset)
            }
            else -> {
                viewModel
                    .gameErrorUseCase
                    .invoke(throwable)
            }
        }
        // This runs after either branch, so both kinds of failure end with the game active and
        // loading off.
        viewModel.updateActiveGame(true)
        viewModel.setLoading(false)
    }
}
