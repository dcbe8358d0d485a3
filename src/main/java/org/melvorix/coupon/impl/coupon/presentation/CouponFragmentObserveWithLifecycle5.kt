/*
 * Collects a flow through a suspend function that takes a coroutine scope, active only while the
 * lifecycle is at least minActiveState. Values reach action through the ActionEmitter collector
 * rather than a lambda.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CouponFragmentObserveWithLifecycle5(
    private val observeWithLifecycle: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> kotlin.Unit
) : suspend (CoroutineScope) -> kotlin.Unit
{
  override suspend operator fun invoke(scope: CoroutineScope): kotlin.Unit = observeWithLifecycle.flowWithLifecycle(
      lifecycleOwner.lifecycle, minActiveState).collect(
      ActionEmitter(action))

  // Wraps a suspend function as a FlowCollector. emit returns what action returns, and any
  // exception from action propagates out of collect.
  class ActionEmitter<T>(
    private val action: suspend (T) -> kotlin.Unit
  ) : FlowCollector<T>
  {
    // The flow cannot emit its next value until this call returns, which keeps action calls
    // sequential.
    override suspend fun emit(value: T) = action(value)

  }
}
