/*
 * Function object that hands any throwable to the ViewModel's handleBuraError, not its
 * handleGameError.
 */
package org.melvorix.bura.presentation.game

class MakeActionErrorHandler(
    private val viewModel: BuraGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleBuraError(throwable)
    }
}
