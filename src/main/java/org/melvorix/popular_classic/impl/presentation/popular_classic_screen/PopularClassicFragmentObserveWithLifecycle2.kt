/*
 * Suspends the caller. Collection stops when the lifecycle drops below minActiveState and starts
 * again when it returns, so a cold upstream flow runs again from the start.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { value -> action(value) }
}
