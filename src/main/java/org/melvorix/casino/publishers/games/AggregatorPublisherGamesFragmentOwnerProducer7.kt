/*
 * Delegates every call straight to ownerProducer and hands back its ViewModelStoreOwner, storing
 * nothing itself.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentOwnerProducer7(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
