/*
 * Collects a flow while the owner's lifecycle is at or above minActiveState, sending each value to
 * action; the class has the type of a suspending block that takes a CoroutineScope.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in minActiveState
class ObserveWithLifecycle1<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collection stops when the lifecycle drops below minActiveState and restarts from scratch
        // when it returns, so cold flows re-run; this call suspends until the lifecycle is
        // destroyed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveActionCollector1(action))
    }
}
