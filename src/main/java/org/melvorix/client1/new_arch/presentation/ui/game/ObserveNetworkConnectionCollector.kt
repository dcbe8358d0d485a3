/*
 * Reacts to network availability values by recording each one. Until loading completes, it shows
 * the offline state on false, or saves initial settings and reloads on true.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import kotlinx.coroutines.flow.FlowCollector

class ObserveNetworkConnectionCollector(
    private val viewModel: GameNotificationViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleNetworkState(value = value)
    }

    private suspend fun handleNetworkState(value: Boolean) {
        viewModel.setHasChanges(value)
        // setHasChanges still runs after loading completes; only the reactions below stop.
        if (viewModel.uiStateFlow.value is GameNotificationViewModel.UiState.LoadCompleted) return
        if (value.not()) {
            viewModel.callShowDisableNetwork()
        } else {
            viewModel.callSaveInitialGameSettings()
            viewModel.loadDataFromDialog()
        }
    }
}
