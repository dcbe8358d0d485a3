/*
 * Adapts an untyped owner producer into a ViewModelStoreOwner producer.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    /**
     * A null or non-owner result throws at this cast.
     */
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
