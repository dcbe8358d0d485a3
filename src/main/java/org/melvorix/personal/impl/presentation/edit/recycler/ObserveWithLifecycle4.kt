/*
 * Inline variant of lifecycle-gated flow collection; crossinline lets action be called inside the
 * collect lambda while forbidding non-local returns from it.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
