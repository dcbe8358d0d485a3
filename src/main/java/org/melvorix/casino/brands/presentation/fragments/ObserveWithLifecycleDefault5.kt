/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, and hands every
 * value to action in the order it was emitted.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefault5(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // flowWithLifecycle stops upstream collection below minActiveState and collects again on
        // return, so a cold flow starts over from its first value.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                action(value)
            }
        })
    }
}
