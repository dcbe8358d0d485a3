/*
 * Collects possible-win values only while the lifecycle owner is at least in minActiveState,
 * forwarding each one to action through PossibleWinStateCollector; leaving that state cancels
 * upstream collection until re-entry.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.collectPossibleWinState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(PossibleWinStateCollector<T> { action(it) })
}
