/*
 * Collects a flow with lifecycle awareness: each value goes to a suspending action, and collection
 * runs only while the owner is at least minActiveState.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle5 {

    internal suspend fun <T> run(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // The call suspends the caller until the flow completes or the caller's coroutine is
        // cancelled, restarting upstream on each return to minActiveState.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
            LifecycleEmitter(action)
        )
    }

    private class LifecycleEmitter<T>(
        private val action: suspend (T) -> Unit,
    ) : FlowCollector<T> {
        /**
         * Values are handled sequentially; action suspending holds back the next value.
         */
        override suspend fun emit(value: T): Unit = action(value)
    }

}
