/*
 * Passes network-observation failures to handleErrorState, which reacts by error type and logs
 * them.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

class ObserveNetworkConnectionHandleError(
    private val viewModel: GameNotificationViewModel
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleErrorState(throwable)
    }
}
