/*
 * Ties collection of the stored flow to the owner's lifecycle and delivers each value to action;
 * invoke returns only after collection finishes.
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
internal class OneRowSlotsGameFragmentObserveWithLifecycle2<T>(
    private val thisObserveWithLifecycle: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    suspend operator fun invoke() {
        thisObserveWithLifecycle.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect {
                // collect awaits each action call before the next value, so action sees values one
                // at a time, in order.
                action(it)
            }
    }
}
