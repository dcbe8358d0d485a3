/*
 * Runs action for every value of flow while the owner's lifecycle stays at or above
 * minActiveState, using LifecycleActionCollector5.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycleCollect5(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    // Suspends until completion or lifecycle destruction; leaving the state cancels upstream
    // collection, and re-entering it starts collection afresh.
    lifecycleFlow.collect(LifecycleActionCollector5(action))
}
