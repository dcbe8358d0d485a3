/*
 * Collects this flow only while the owner's lifecycle is at least minActiveState, forwarding each
 * value to action through an ActionCollector7. flowWithLifecycle stops upstream collection when
 * the lifecycle falls below that state and restarts it when the state is reached again, so the
 * call suspends until that flow ends or the coroutine is cancelled.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.observeWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    this@observeWithLifecycle7
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(
            ActionCollector7(action)
        )
}
