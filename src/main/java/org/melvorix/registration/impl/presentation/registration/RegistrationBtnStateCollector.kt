/*
 * Emits true only when the state is not loading and has filled fields, so loading with filled
 * fields emits false.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.FlowCollector
import registrationstate.RegistrationState

class RegistrationBtnStateCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<RegistrationState> {
    override suspend fun emit(value: RegistrationState) {
        collector.emit(!value.isLoading && value.filledFields.isNotEmpty())
    }
}
