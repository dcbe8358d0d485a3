/*
 * Returns the viewModelStore of the owner in ownerDelegate; the owner is resolved when invoke
 * first reads value, and later calls reuse that same owner.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MakeBetAutoFragmentViewModelLambda3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
