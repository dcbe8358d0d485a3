/*
 * Lets a lifecycle owner react to each emission of a flow with a suspending action, tied to its
 * lifecycle.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
fun <T> LifecycleOwner.observeWayState(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value: T) -> Unit
) {
    // Runs in lifecycleScope, so the whole collection ends when the owner is destroyed.
    lifecycleScope.launch {
        flow.flowWithLifecycle(lifecycle, minActiveState).collect { action(it) }
    }
}
