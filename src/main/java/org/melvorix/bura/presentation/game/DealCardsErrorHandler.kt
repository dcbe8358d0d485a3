/*
 * Function object that hands any throwable to the ViewModel's handleGameError and keeps no state
 * of its own.
 */
package org.melvorix.bura.presentation.game

class DealCardsErrorHandler(
    private val viewModel: BuraGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
