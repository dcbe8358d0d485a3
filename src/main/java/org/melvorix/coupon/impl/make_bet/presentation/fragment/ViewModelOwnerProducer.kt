/*
 * Wraps an untyped owner supplier and casts its result to ViewModelStoreOwner on each call.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result makes this cast throw.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
