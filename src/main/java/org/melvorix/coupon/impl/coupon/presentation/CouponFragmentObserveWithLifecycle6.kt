/*
 * Turns lifecycle-aware flow collection into a suspend function of a coroutine scope. Values are
 * collected while the lifecycle is at least minActiveState, and the nested collector passes each
 * one to action.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CouponFragmentObserveWithLifecycle6(
    private val observeWithLifecycle: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> kotlin.Unit
) : suspend (CoroutineScope) -> kotlin.Unit
{
  override suspend operator fun invoke(scope: CoroutineScope): kotlin.Unit = observeWithLifecycle.flowWithLifecycle(
      lifecycleOwner.lifecycle, minActiveState).collect(
      ActionEmitter(action))

  // Bridges a suspend function to the FlowCollector interface. A failure inside action escapes
  // collect and stops collection.
  class ActionEmitter<T>(
    private val action: suspend (T) -> kotlin.Unit
  ) : FlowCollector<T>
  {
    // Collection waits on each action call, so slow handling also delays upstream emission.
    override suspend fun emit(value: T) = action(value)

  }
}
