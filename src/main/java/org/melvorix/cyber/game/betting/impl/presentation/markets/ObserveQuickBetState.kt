/*
 * Passes each emitted quick-bet value to action only while the owner's lifecycle stays at or above
 * minActiveState; upstream restarts each time that state is regained.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal suspend fun <T> observeQuickBetState(
    flow: Flow<T>, lifecycleOwner: LifecycleOwner, minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
