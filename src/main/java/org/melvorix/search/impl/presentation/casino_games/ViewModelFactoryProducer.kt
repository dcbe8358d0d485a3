/*
 * Picks the ViewModelProvider.Factory, using the lazily resolved owner's default factory when the
 * owner offers one and otherwise the fragment's own default factory.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value here resolves the owner the first time a factory is requested.
     */
    override fun invoke() = ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            // An owner that is only a plain ViewModelStoreOwner defers to the fragment's factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
