/*
 * Error callback that passes any failure on to the view model's handleGameError.
 */
package org.melvorix.seabattle.presentation.game

internal class SendErrorHandler(
    private val viewModel: SeaBattleViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
