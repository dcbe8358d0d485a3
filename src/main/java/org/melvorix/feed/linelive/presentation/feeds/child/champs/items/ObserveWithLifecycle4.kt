/*
 * Delivers flow values to action only while the owner's lifecycle stays at or above
 * minActiveState, packaged as a suspending function of a CoroutineScope.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in minActiveState
class ObserveWithLifecycle4<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each return to minActiveState starts a fresh upstream collection; invoke returns once
        // the lifecycle is destroyed, and cancelling the caller also ends it.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveActionCollector4(action))
    }
}
