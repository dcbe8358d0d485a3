/*
 * Forwards each call to ownerProducer, so the owner is looked up again on every invoke.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefault2(private val ownerProducer: () -> ViewModelStoreOwner) :
	() -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer()
    }
}
