/*
 * Hands out the view-model store owner by calling the wrapped producer again on each invocation,
 * with no caching.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.ViewModelStoreOwner

class NewGamesFolderFragmentViewModelsDefault2(producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    private val ownerProducer: () -> ViewModelStoreOwner = producer

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
