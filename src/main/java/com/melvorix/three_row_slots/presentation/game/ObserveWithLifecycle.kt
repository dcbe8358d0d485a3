/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState (RESUMED by
 * default), handing each value to action through an ActionCollector.
 */
package com.melvorix.three_row_slots.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.RESUMED,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
}
