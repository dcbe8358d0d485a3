/*
 * Runs an action for each value of a flow only while the lifecycle is at least minActiveState,
 * STARTED by default, by handing the action to a collector.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.observeWithLifecycle8(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (value: T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveWithLifecycle8Emitter(action))
}
