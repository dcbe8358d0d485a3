/*
 * Collects the flow only while the owner is at least at minActiveState, restarting upstream
 * collection on return, and hands each value to action.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle5(lifecycleOwner: LifecycleOwner, minActiveState: Lifecycle.State, action: suspend (T) -> kotlin.Unit) {
   this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(LifecycleFlowCollector5(action))
}
