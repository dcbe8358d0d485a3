/*
 * Function object that routes any throwable to the ViewModel's handleGameError and holds only the
 * ViewModel.
 */
package org.melvorix.bura.presentation.game

class MakeSurrenderErrorHandler(
    private val viewModel: BuraGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
