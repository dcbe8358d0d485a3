/*
 * Maps each registration state to a toolbar subtitle using the view model's field configuration
 * and emits it downstream, once for every state, even an unchanged one.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.FlowCollector
import pv2.ToolbarSubTitleMapper
import rv2.ToolbarSubTitle
import registrationstate.RegistrationState

class ToolbarSubTitleCollector(
    private val collector: FlowCollector<ToolbarSubTitle>,
    private val viewModel: RegistrationViewModel,
) : FlowCollector<RegistrationState> {
    override suspend fun emit(value: RegistrationState) {
        return collector.emit(
            ToolbarSubTitleMapper.map(
                stateModel = value,
                fieldsConfig = viewModel.fieldsConfig,
            )
        )
    }
}
