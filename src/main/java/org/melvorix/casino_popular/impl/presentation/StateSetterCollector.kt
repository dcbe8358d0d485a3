/*
 * Pushes every UI state the flow emits into the bound mutable property, so collecting the flow
 * keeps that property current.
 */
package org.melvorix.casino_popular.impl.presentation

import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.flow.FlowCollector

internal class StateSetterCollector(
    private val property: KMutableProperty0<PopularVirtualViewModel.UiState>,
) : FlowCollector<PopularVirtualViewModel.UiState> {
    override suspend fun emit(value: PopularVirtualViewModel.UiState) {
        property.set(value)
    }
}
