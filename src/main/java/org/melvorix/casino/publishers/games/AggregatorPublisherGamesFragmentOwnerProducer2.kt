/*
 * Forwards each call to the wrapped owner producer, returning whatever ViewModelStoreOwner it
 * gives, without caching.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentOwnerProducer2(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
