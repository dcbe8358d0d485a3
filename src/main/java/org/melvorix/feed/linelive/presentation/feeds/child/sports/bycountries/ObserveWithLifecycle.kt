package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow with [action] while the owner's lifecycle is at least in [minActiveState].
 */
internal suspend fun <T> observeWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
): Unit = flow
    .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(ActionCollector(action))
