package org.melvorix.junglesecrets.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle is at least in [minActiveState].
internal suspend inline fun <T: Any> Flow<T>.observeWinGameDialogState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (T) -> Unit
): Unit = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
