/*
 * Feeds each flow value to a suspending action, with collection gated by the owner's lifecycle: it
 * is active only at minActiveState or above and is restarted on each re-entry.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleCollector6<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    suspend fun collect(): Unit = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(Emitter(action))

    /**
     * Adapts the action lambda to FlowCollector, so each emission suspends the flow until action
     * returns.
     */
    private class Emitter<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) = action(value)
    }
}
