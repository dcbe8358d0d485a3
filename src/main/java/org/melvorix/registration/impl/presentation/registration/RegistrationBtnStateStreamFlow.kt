/*
 * Turns registration states into button flags by wrapping each downstream collector, so every
 * source state is converted as it arrives.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import registrationstate.RegistrationState

class RegistrationBtnStateStreamFlow(
    private val source: Flow<RegistrationState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RegistrationBtnStateCollector(collector))
    }
}
