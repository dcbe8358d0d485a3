/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, calling action for
 * each value; the call suspends until collection ends or is cancelled.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect {
        action(it)
    }
}
