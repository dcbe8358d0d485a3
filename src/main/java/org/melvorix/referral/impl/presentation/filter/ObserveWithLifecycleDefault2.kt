/*
 * Suspends the caller while passing each flow value to action, but only during lifecycle states at
 * or above minActiveState.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> observeWithLifecycleDefault2(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Returns once the lifecycle reaches DESTROYED, which closes the wrapped flow.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionEmitter(action))
}
