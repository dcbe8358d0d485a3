/*
 * Ties collecting a flow to an Android lifecycle and hands each value to a suspending action
 * through FlowActionCollector.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects this flow with [action] only while the owner's lifecycle is at least [minActiveState]. */
private suspend inline fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // flowWithLifecycle stops the upstream collection when the lifecycle falls below
    // minActiveState and starts it again on return, so action only runs while the owner is active
    // enough.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(FlowActionCollector(action))
}
