/*
 * Converts each registration state into a UI model and forwards it downstream. It passes the state
 * to the UI state mapper together with the view model's field config, resource manager, selected
 * bonus and the app settings read at that moment.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.FlowCollector
import pv2.RegistrationUiStateMapper
import rv2.RegistrationUiModel
import registrationstate.RegistrationState

class RegistrationUiStateCollector(
    private val collector: FlowCollector<RegistrationUiModel>,
    private val viewModel: RegistrationViewModel,
) : FlowCollector<RegistrationState> {
    override suspend fun emit(value: RegistrationState) {
        val uiState = RegistrationUiStateMapper.map(
            stateModel = value,
            fieldsConfig = viewModel.fieldsConfig,
            resourceManager = viewModel.resourceManager,
            appSettings = viewModel.configRepository.getConfig().getValue(),
            selectedBonus = viewModel.selectedBonus,
        )
        return collector.emit(uiState)
    }
}
