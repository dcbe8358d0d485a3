/*
 * Returns the ViewModelStore of the lazily resolved owner, forcing that Lazy on first call if
 * nothing has yet.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentStoreProvider3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
