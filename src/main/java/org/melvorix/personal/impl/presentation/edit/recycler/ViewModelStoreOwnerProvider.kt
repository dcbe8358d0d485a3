/*
 * Adapts a ViewModelStoreOwner producer to a function type and runs the producer again on every
 * call.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
