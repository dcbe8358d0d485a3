/*
 * Collects navigation values only while the lifecycle owner is at least in minActiveState, sending
 * each one to action through NavigationActionCollector; below that state, values are not handled
 * until collection restarts.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.collectNavigationAction(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(NavigationActionCollector<T> { action(it) })
}
