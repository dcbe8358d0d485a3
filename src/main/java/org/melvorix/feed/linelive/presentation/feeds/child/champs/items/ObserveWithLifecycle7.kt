/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, sending values to
 * action; the call suspends until the flow completes or the coroutine is cancelled.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) = flowWithLifecycle(
    lifecycle = lifecycleOwner.lifecycle,
    minActiveState = minActiveState,
).collect(ObserveWithLifecycleCollector { action(it) })
