/*
 * Collects the flow while the lifecycle is at least minActiveState, passing each value to action;
 * upstream collection restarts whenever the lifecycle re-enters that state.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend fun <T> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
