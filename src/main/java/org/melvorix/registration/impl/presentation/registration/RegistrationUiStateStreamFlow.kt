/*
 * A cold flow of UI models: each collect call collects the source state flow through a new
 * UI-state collector bound to the view model, so mapping runs per subscriber.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import rv2.RegistrationUiModel
import registrationstate.RegistrationState

class RegistrationUiStateStreamFlow(
    private val source: Flow<RegistrationState>,
    private val viewModel: RegistrationViewModel,
) : Flow<RegistrationUiModel> {
    override suspend fun collect(collector: FlowCollector<RegistrationUiModel>) {
        source.collect(RegistrationUiStateCollector(collector, viewModel))
    }
}
