/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, handing each
 * value to action through LifecycleEmitter.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(LifecycleEmitter(action))
}
