/*
 * Collects any flow into a suspending callback, pausing whenever the lifecycle drops below the
 * minimum state.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Upstream is cancelled below minActiveState and collected again from the start once that state
 * returns.
 */
suspend fun <T> Flow<T>.onObserveDataWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
