/*
 * A cold flow of toolbar subtitles: each collect call collects the state source anew through a
 * subtitle collector, once per subscriber.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import rv2.ToolbarSubTitle
import registrationstate.RegistrationState

class ToolbarSubTitleStreamFlow(
    private val source: Flow<RegistrationState>,
    private val viewModel: RegistrationViewModel,
) : Flow<ToolbarSubTitle> {
    override suspend fun collect(collector: FlowCollector<ToolbarSubTitle>) {
        return source.collect(ToolbarSubTitleCollector(collector, viewModel))
    }
}
