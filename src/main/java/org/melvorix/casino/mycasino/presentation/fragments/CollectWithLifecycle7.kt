/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, handing each
 * value to action through LifecycleActionCollector7.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * action must be noinline because it is stored in a collector object rather than inlined.
 */
internal suspend inline fun <T> Flow<T>.collectWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleActionCollector7(action))
}
