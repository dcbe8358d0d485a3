/*
 * Collects error-state values only while the lifecycle owner is at least in minActiveState,
 * handing each one to action via ErrorStateCollector; dropping below that state cancels upstream
 * collection until it returns.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.collectErrorState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ErrorStateCollector<T> { action(it) })
}
