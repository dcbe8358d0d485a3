/*
 * Forwards the stored flow's values to action only while the owner's lifecycle is active enough;
 * invoke suspends throughout.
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
internal class OneRowSlotsGameFragmentObserveWithLifecycle3<T>(
    private val thisObserveWithLifecycle: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    suspend operator fun invoke() {
        // Falling below minActiveState cancels upstream collection; reaching it again starts a
        // fresh collection, and destruction of the lifecycle ends invoke.
        thisObserveWithLifecycle.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect {
                action(it)
            }
    }
}
