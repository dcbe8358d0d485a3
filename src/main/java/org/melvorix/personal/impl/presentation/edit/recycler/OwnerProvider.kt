/*
 * Exposes a ViewModelStoreOwner producer as a function object; each call runs the producer again
 * rather than caching its result.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
