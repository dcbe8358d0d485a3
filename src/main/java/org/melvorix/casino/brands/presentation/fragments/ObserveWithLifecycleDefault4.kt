package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend inline fun <T> Flow<T>.observeWithLifecycleDefault4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
) = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(LifecycleDefaultEmitCollector4(action))
