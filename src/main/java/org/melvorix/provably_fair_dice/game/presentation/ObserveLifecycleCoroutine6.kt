/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, restarting after
 * each return to it, and hands every value to action.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeLifecycleCoroutine7(
    viewLifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState).collect(ObserveWithLifecycleCollector(action))
}
