/*
 * Chooses the view-model factory, preferring the lazily resolved store owner's default factory
 * over this fragment's own.
 */
package org.melvorix.casino.newgames.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class NewGamesFolderFragmentViewModelsDefault10(
    fragment: Fragment,
    delegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    private val thisViewModels: Fragment = fragment

    private val ownerDelegate: Lazy<ViewModelStoreOwner> = delegate

    override fun invoke(): ViewModelProvider.Factory {
        val factory: ViewModelProvider.Factory?
        val viewModelStoreOwner: ViewModelStoreOwner = ownerDelegate.value
        // Only owners implementing HasDefaultViewModelProviderFactory expose one, so a bare
        // ViewModelStoreOwner leaves factory null.
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            factory = viewModelStoreOwner.defaultViewModelProviderFactory
        } else {
            factory = null
        }
        // If the owner is another Fragment, its factory wins. Otherwise this fragment's factory is
        // used, so the result is never null.
        return factory ?: thisViewModels.defaultViewModelProviderFactory
    }
}
