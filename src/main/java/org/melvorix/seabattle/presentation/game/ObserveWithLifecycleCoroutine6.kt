/*
 * Runs a flow only while a lifecycle owner is at least minActiveState, routing each value through
 * an ObserveActionEmitter built from action; invoke suspends its calling coroutine for as long as
 * collection lasts.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects [flow] into [action] only while the owner's lifecycle is at least [minActiveState]. */
class ObserveWithLifecycleCoroutine6(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit,
) {
    suspend operator fun invoke() {
        // Upstream is cancelled when the state drops below minActiveState and collected again when
        // it returns.
        val collected = flow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = minActiveState
        )

        val actionEmitter = ObserveActionEmitter7(action)

        collected.collect(actionEmitter)
    }

}
