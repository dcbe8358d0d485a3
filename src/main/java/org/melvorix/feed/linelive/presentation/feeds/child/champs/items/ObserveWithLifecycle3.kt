/*
 * Runs lifecycle-aware collection: values from flow reach action only while lifecycleOwner is at
 * least in minActiveState, and nothing is collected before invoke is called.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in minActiveState
class ObserveWithLifecycle3<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A lifecycle that drops below minActiveState cancels the upstream flow, and a cold flow
        // then starts again from its beginning once the state is regained.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveActionCollector3(action))
    }
}
