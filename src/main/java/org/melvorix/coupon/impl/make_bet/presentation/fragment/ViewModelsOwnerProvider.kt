/*
 * Calls ownerProducer on every invocation and casts the result, throwing ClassCastException when
 * it is not a ViewModelStoreOwner.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
