/*
 * Turns an untyped owner producer into a typed ViewModelStoreOwner supplier.
 */
package org.melvorix.registration.impl.presentation.registration

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {

    /**
     * The cast is checked at call time, so a producer returning a non-owner throws
     * ClassCastException here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
