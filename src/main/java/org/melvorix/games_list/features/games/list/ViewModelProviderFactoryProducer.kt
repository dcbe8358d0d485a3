/*
 * Chooses the factory for a view model kept in the owner's store, falling back to the host
 * fragment's default factory.
 */
package org.melvorix.games_list.features.games.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelProviderFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    // Uses the owner's default factory if it has one, else the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // Resolves the lazy owner, which creates it if this is the first access.
        val viewModelStoreOwner = ownerDelegate.value
        val hasDefaultViewModelProviderFactory = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
        // For example, an owner without HasDefaultViewModelProviderFactory fails the safe cast and
        // gives null, so the fragment's default factory is used instead.
        return hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
