/*
 * Collects the flow only while lifecycleOwner is at least minActiveState, handing each value to
 * action through ObserveActionCollector8.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle8(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // The upstream is cancelled when the state drops below minActiveState and collected again from
    // the start once the state is reached.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
        ObserveActionCollector8(action)
    )
}
