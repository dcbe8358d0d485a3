/*
 * Hands each value of a flow to action while the owner's lifecycle is at least minActiveState,
 * cancelling upstream below that state and restarting it on return.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal suspend fun <T> observeMarketsState(
    flow: Flow<T>, lifecycleOwner: LifecycleOwner, minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
