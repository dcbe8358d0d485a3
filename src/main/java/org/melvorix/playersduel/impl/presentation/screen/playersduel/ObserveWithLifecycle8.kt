/*
 * Collects flow only while lifecycleOwner's lifecycle is at least minActiveState, restarting when
 * it returns there; each value goes to action via LifecycleActionCollector8, so action must be
 * noinline.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Suppress("unused")
internal suspend inline fun <T> CoroutineScope.observeWithLifecycle8(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
): Unit = flow.flowWithLifecycle(
    lifecycle = lifecycleOwner.lifecycle,
    minActiveState = minActiveState,
).collect(LifecycleActionCollector8(action))
