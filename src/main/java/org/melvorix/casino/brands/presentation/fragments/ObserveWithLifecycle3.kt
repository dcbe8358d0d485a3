/*
 * flowWithLifecycle stops upstream collection when the lifecycle falls below minActiveState and
 * starts it again on return, and ActionEmitter3 forwards each value to action.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionEmitter3(action))
}
