/*
 * Suspends the caller, collecting only while the lifecycle is at least minActiveState, until that
 * lifecycle is destroyed or the caller is cancelled.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycleCoroutine7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveWithLifecycleCollector(action))
}
