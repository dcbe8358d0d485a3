/*
 * Inline extension that runs a suspend action on each value of a flow, gated by the owner's
 * lifecycle state.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow only while [lifecycleOwner] is at least in [minActiveState].
 */
internal suspend inline fun <T> Flow<T>.observeWithLifecycle8(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    // Upstream is cancelled when the state drops below minActiveState and collected again once it
    // is reached.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
