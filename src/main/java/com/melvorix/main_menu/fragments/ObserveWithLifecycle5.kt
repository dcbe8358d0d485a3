/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, passing each
 * value to action through LifecycleFlowCollector. It suspends until the flow completes or the
 * lifecycle is destroyed.
 */
package com.melvorix.main_menu.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend inline fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    return this
        .flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = minActiveState
        )
        .collect(
            collector = LifecycleFlowCollector(action = action)
        )
}
