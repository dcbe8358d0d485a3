/*
 * Flow collector that stores each emitted UiState by calling set on the wrapped mutable property,
 * so the property always holds the latest collected value.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.reflect.KMutableProperty0

internal class StateFlowCollector(
    private val state: KMutableProperty0<PopularClassicVirtualViewModelClassic.UiState>,
) : FlowCollector<PopularClassicVirtualViewModelClassic.UiState>, FunctionAdapter {
    override suspend fun emit(value: PopularClassicVirtualViewModelClassic.UiState) {
        emitState(value)
    }

    private fun emitState(value: PopularClassicVirtualViewModelClassic.UiState) {
        state.set(value)
    }

    override fun getFunctionDelegate(): Function<*> =
        AdaptedFunctionReference(
            2,
            state,
            KMutableProperty0::class.java,
            "set",
            "set(Ljava/lang/Object;)V",
            4,
        )

    /**
     * Equal to any FlowCollector that is also a FunctionAdapter with a matching delegate, for
     * example another instance wrapping the same property; hashCode uses the same delegate so both
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is FlowCollector<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
