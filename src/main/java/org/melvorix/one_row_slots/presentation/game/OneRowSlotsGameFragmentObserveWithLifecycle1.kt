/*
 * Gates the stored flow on the owner's lifecycle and forwards each value to action; invoke
 * suspends until collection ends.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [thisObserveWithLifecycle] while the lifecycle of [lifecycleOwner] is at least in
 * [minActiveState] and passes every received value to [action].
 */
internal class OneRowSlotsGameFragmentObserveWithLifecycle1<T>(
    private val thisObserveWithLifecycle: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    suspend operator fun invoke() {
        // Collection is cancelled when the state drops below minActiveState, restarted when it
        // returns, and completes once the lifecycle is destroyed.
        thisObserveWithLifecycle.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect {
                action(it)
            }
    }
}
