/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, passing each
 * value to action.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Dropping below that state cancels the upstream collection, and reaching it again starts
    // collecting afresh.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    })
}
