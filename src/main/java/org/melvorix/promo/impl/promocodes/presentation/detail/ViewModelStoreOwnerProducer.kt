/*
 * Adapts an untyped owner supplier to a typed one.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the produced owner as a [ViewModelStoreOwner].
 */
class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result makes this cast throw.
        return ownerProducer() as ViewModelStoreOwner
    }
}
