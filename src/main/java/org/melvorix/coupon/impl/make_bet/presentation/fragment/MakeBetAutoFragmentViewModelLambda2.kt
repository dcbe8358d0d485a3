/*
 * Forwards each call to ownerProducer, so the ViewModelStoreOwner is obtained only when invoked,
 * not when this object is built.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class MakeBetAutoFragmentViewModelLambda2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
