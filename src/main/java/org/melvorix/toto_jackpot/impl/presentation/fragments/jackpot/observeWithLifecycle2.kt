/*
 * Applies a suspend action to every flow value, via ObserveActionCollector2, only while the
 * owner's lifecycle allows.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend inline fun <T : Any> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Upstream is cancelled below minActiveState and re-collected on return; action is noinline
    // because the collector keeps a reference to it.
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveActionCollector2(action))
}
