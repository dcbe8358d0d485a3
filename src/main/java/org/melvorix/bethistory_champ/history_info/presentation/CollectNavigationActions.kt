/*
 * Collects a flow only while the lifecycle owner is at least minActiveState, handing each value to
 * the action.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectNavigationActions(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit,
) {
    // Suspends until the lifecycle is destroyed or the flow completes, and restarts upstream
    // collection after each pause.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(NavigationActionsCollector(action))
}
