/*
 * Calls the wrapped producer anew on every invoke, caching nothing, and returns its owner.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerFromProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer.invoke()
    }
}
