/*
 * Delivers view-model actions to a callback only while the owner's lifecycle is at least the given
 * state.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collection runs until the lifecycle is destroyed or the caller is cancelled, so this call
 * suspends its coroutine that long.
 */
suspend fun Flow<BettingMarketsViewModel.Action>.observeViewActionsWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (BettingMarketsViewModel.Action) -> Unit
) = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
