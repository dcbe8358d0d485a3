package org.melvorix.ui_common.utils.flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import org.melvorix.ui_common.utils.observeWithLifecycle as observe

fun <T> Flow<T>.observeWithLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
): Job = observe(owner, minActiveState, action)

/** Keeps the flow collected while [owner] is at least in [minActiveState], for what collecting it does. */
fun <T> Flow<T>.observeWithLifecycleWithoutAction(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
): Job = observe(owner, minActiveState) {}
