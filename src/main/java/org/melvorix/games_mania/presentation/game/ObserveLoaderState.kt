/*
 * Runs a suspending action for every emission of a flow on behalf of a lifecycle owner.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
fun <T> LifecycleOwner.observeLoaderState(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value: T) -> Unit
) {
    lifecycleScope.launch {
        // Below minActiveState the collect is cancelled; on return a new collect begins, so a cold
        // flow starts over.
        flow.flowWithLifecycle(lifecycle, minActiveState).collect { action(it) }
    }
}
