package org.melvorix.make_bet.impl.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects this flow only while [lifecycleOwner] is at least in [minActiveState]. */
internal suspend inline fun <T> Flow<T>.observeAddToCouponAction(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (value: T) -> Unit
) =
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(
        collector = AddToCouponActionCollector(
            action = { value: T ->
                action(value)
            }
        )
    )
