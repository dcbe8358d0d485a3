/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, passing each
 * value to action; collection restarts whenever that state is reached again.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) = flowWithLifecycle(
    lifecycle = lifecycleOwner.lifecycle,
    minActiveState = minActiveState,
).collect(ObserveActionCollector6 { action(it) })
