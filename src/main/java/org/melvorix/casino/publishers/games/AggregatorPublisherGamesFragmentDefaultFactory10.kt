/*
 * Chooses the ViewModelProvider.Factory for view models scoped to a lazily resolved store owner.
 */
package org.melvorix.casino.publishers.games

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AggregatorPublisherGamesFragmentDefaultFactory10(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // If the owner does not implement HasDefaultViewModelProviderFactory, the cast yields null
        // and the fragment's default factory is used instead.
        return (ownerDelegate.value.let {
            it as? HasDefaultViewModelProviderFactory
        }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory)
    }
}
