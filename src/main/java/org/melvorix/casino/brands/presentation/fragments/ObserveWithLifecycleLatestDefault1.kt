/*
 * Collects the flow while the lifecycle is at least minActiveState and runs action only for the
 * newest value, because collectLatest cancels an unfinished action when a newer value arrives.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveWithLifecycleLatestDefault1(
    private val flow: Flow<Any?>,
    private val lifecycle: Lifecycle,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The wrapper skips action once scope has stopped being active.
        val wrappedAction = ObserveWithLifecycleLatestDefault1Action(scope, action)
        flow.flowWithLifecycle(lifecycle, minActiveState).collectLatest(wrappedAction::invoke)
    }
}
