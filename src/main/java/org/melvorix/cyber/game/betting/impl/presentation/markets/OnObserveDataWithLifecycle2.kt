/*
 * Behaves exactly like onObserveDataWithLifecycle1, handing each value to action while the
 * lifecycle is active enough.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Returns only when the lifecycle is destroyed, even if the source completed earlier, so launch it
 * in its own coroutine.
 */
suspend fun <T> Flow<T>.onObserveDataWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
