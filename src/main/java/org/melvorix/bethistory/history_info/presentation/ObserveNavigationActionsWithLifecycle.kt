package org.melvorix.bethistory.history_info.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState
suspend fun <T> observeNavigationActionsWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(NavigationActionsEmitter(action))
