/*
 * Collects the flow only while lifecycleOwner is at least in minActiveState, restarting upstream
 * collection on each return to that state, and passes every value to action through
 * ObserveBetResultCollector.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

@Suppress("NOTHING_TO_INLINE")
suspend inline fun <T> Flow<T>.observeBetResultLambda(
  lifecycleOwner: LifecycleOwner,
  minActiveState: Lifecycle.State,
  noinline action: suspend (T) -> Unit
) = this
  .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
  .collect(ObserveBetResultCollector(action))
