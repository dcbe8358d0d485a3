/*
 * Runs as a suspend function of a coroutine scope that collects a flow and hands each value to
 * action, but only while the owner's lifecycle is at least minActiveState.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CouponFragmentObserveWithLifecycle3(
    private val observeWithLifecycle: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> kotlin.Unit
) : suspend (CoroutineScope) -> kotlin.Unit
{
  // flowWithLifecycle stops collecting when the lifecycle falls below minActiveState and starts
  // again once it climbs back.
  override suspend operator fun invoke(scope: CoroutineScope): kotlin.Unit = observeWithLifecycle.flowWithLifecycle(
      lifecycleOwner.lifecycle, minActiveState).collect { value ->
      action(value) }

}
