/*
 * Runs action on each flow value, collecting only while the owner's lifecycle stays at least at
 * minActiveState.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> observeWithLifecycleDefault1(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Falling below that state cancels upstream collection, and reaching it again starts a fresh
    // one.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionEmitter(action))
}
