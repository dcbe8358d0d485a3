/*
 * Reads the view model store from the lazy owner. The first call creates the owner, and later
 * calls reuse it.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CouponFragmentViewModelsDefault3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore
{
  override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore

}
