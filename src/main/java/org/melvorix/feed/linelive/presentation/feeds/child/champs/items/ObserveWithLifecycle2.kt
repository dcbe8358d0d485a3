/*
 * Bundles a flow, a lifecycle owner, a minimum state and an action into a suspending block;
 * running it feeds each value to action while the lifecycle is active enough.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in minActiveState
class ObserveWithLifecycle2<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Falling below minActiveState cancels upstream collection, and reaching it again restarts
        // it; collect completes only when the lifecycle reaches DESTROYED or the caller is
        // cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveActionCollector2(action))
    }
}
