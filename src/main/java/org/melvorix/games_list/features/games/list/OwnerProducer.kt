/*
 * Forwards each call to the wrapped producer, so the owner is looked up at call time.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
