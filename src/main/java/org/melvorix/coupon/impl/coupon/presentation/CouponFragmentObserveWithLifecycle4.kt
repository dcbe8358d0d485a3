/*
 * Runs as a suspend function of a coroutine scope that collects a flow while the owner's lifecycle
 * is at least minActiveState. Each value goes through a nested FlowCollector that forwards it to
 * action.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CouponFragmentObserveWithLifecycle4(
    private val observeWithLifecycle: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> kotlin.Unit
) : suspend (CoroutineScope) -> kotlin.Unit
{
  override suspend operator fun invoke(scope: CoroutineScope): kotlin.Unit = observeWithLifecycle.flowWithLifecycle(
      lifecycleOwner.lifecycle, minActiveState).collect(
      ActionEmitter(action))

  // Adapts a plain suspend function into a FlowCollector so it can be passed to collect. An
  // exception thrown by action leaves collect and ends the whole collection.
  class ActionEmitter<T>(
    private val action: suspend (T) -> kotlin.Unit
  ) : FlowCollector<T>
  {
    // Each emit suspends until action finishes, so values are handled one at a time, in order.
    override suspend fun emit(value: T) = action(value)

  }
}
