/*
 * Flow collector that hands every emitted value to the supplied suspending action and waits for
 * that action to finish.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

class ObserveBetResultCollector<T>(
  private val action: suspend (T) -> Unit
) : FlowCollector<T> {
  override suspend fun emit(value: T) = action(value)
}
