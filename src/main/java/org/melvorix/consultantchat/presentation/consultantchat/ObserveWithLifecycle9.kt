/*
 * Inline extension that runs a suspend action on each flow value only while the owner's lifecycle
 * is active enough.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow only while [lifecycleOwner] is at least in [minActiveState].
 */
internal suspend inline fun <T> Flow<T>.observeWithLifecycle9(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    // Collection stops below minActiveState and restarts from upstream once the state is reached
    // again.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
