/*
 * Runs the given action on each flow element, pausing and resuming collection as the owner's
 * lifecycle crosses the chosen state.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle is at least in minActiveState.
suspend fun collectWithLifecycle8(
    flow: Flow<*>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    // Elements arrive as Any?, so the action must cast them itself, and a cold flow restarts from
    // its start on each resume.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect {
        action(it)
    }
}
