/*
 * Lets a flow of ViewState be collected straight into a bound mutable property, so after each
 * emission the property holds the newest state.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.flow.FlowCollector

/** Writes every emitted state into the given property. */
internal class StateCollector(
    private val stateProperty: KMutableProperty0<PopularClassicCasinoViewModelClassic.ViewState>,
) : FlowCollector<PopularClassicCasinoViewModelClassic.ViewState> {
    override suspend fun emit(value: PopularClassicCasinoViewModelClassic.ViewState) {
        stateProperty.set(value)
    }
}
