/*
 * Error callback for settings updates that emits SettingsUpdateError without suspending, unless
 * the throwable given at construction is a self-exclusion error.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

class UpdateGameSettingsErrorHandler(
    private val viewModel: GameNotificationViewModel,
    private val throwable: Throwable
) : (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) {
        if (viewModel.isSelfExclusionError(throwable).not())
            viewModel.eventFlow.tryEmit(GameNotificationViewModel.Event.SettingsUpdateError)
    }
}
