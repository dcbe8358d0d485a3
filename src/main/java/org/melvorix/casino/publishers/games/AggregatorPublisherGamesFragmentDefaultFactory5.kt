/*
 * Picks which ViewModelProvider.Factory builds the view models held by the lazily resolved store
 * owner.
 */
package org.melvorix.casino.publishers.games

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentDefaultFactory5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Owners exposing a default factory supply it; any other owner fails the as? cast, so the
        // fragment's own default factory is returned.
        return (ownerDelegate.value.let {
            it as? HasDefaultViewModelProviderFactory
        }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory)
    }
}
