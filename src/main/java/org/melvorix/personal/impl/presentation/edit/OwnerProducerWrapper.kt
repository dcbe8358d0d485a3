/*
 * Delegates each call to the wrapped owner producer, which runs again on every call and is not
 * cached here.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerWrapper(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
