/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, handing each
 * value to action through LifecycleActionCollector6.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.collectWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit
) {
    // flowWithLifecycle stops upstream collection below minActiveState, restarts it on return, and
    // completes once the lifecycle is destroyed.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleActionCollector6(action))
}
