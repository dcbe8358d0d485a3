/*
 * Lifecycle-bound helper that feeds each value of a flow to a suspending action from a lifecycle
 * owner.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
fun <T> LifecycleOwner.observePuzzleDialogState(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value: T) -> Unit
) {
    lifecycleScope.launch {
        // Dropping below minActiveState cancels the collect; returning starts a new one, so a cold
        // flow restarts from its first value.
        flow.flowWithLifecycle(lifecycle, minActiveState).collect { action(it) }
    }
}
