/*
 * Ties collection of a flow to the owner's lifecycle, calling action for each value only while the
 * state is at least minActiveState; invoke must run inside a coroutine.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in minActiveState
class ObserveWithLifecycle5<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Below minActiveState the upstream is cancelled rather than paused, so values emitted
        // meanwhile are not delivered later; collection ends when the lifecycle is destroyed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveActionCollector5(action))
    }
}
