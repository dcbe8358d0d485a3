/*
 * Calls the wrapped owner producer on every invocation and returns its result without caching it.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerWrapperAlt(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
