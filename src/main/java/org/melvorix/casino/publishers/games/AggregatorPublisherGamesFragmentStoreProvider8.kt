/*
 * Hands out the lazily resolved owner's ViewModelStore; reading the Lazy here creates the owner if
 * it was not yet resolved.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentStoreProvider8(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
