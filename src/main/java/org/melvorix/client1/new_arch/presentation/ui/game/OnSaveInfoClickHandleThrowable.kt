/*
 * Forwards save-info click failures to the view model's shared handleThrowable as a function
 * value.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

class OnSaveInfoClickHandleThrowable(
    private val viewModel: GameNotificationViewModel
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleThrowable(throwable)
    }
}
