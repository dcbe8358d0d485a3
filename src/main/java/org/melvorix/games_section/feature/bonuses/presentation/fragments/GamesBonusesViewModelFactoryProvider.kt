/*
 * Supplies a fragment's ViewModel factory as a no-argument function, choosing between a lazily
 * resolved store owner's default factory and the fragment's own.
 */
package org.melvorix.games_section.feature.bonuses.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class GamesBonusesViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    // Uses the owner's default factory when it has one, otherwise the fragment's.
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy here defers resolving the owner until a factory is first requested.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
