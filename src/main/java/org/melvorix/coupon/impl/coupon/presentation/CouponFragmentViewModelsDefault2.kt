/*
 * Defers to the wrapped owner producer and calls it again on every invocation, without caching.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.ViewModelStoreOwner

class CouponFragmentViewModelsDefault2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner
{
  override operator fun invoke(): ViewModelStoreOwner = ownerProducer()

}
