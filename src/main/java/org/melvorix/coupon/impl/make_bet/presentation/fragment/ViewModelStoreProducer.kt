/*
 * Returns the ViewModelStore of a lazily resolved owner, so the owner is first created when the
 * store is requested.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
