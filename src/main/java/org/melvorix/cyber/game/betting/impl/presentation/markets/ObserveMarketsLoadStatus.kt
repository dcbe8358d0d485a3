/*
 * Drains a flow while the fragment's view lifecycle is at least minActiveState. Below that state
 * upstream is cancelled, and on return it restarts, so upstream work runs again.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal suspend fun <T> BettingMarketsFragment.observeMarketsLoadStatus(
    flow: Flow<T>, minActiveState: Lifecycle.State
) {
    // Collects only for its side effects, bound to the view lifecycle
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState).collect()
}
