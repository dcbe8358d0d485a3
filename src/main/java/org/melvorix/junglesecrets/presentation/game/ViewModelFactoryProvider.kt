/*
 * Picks the ViewModelProvider.Factory for a view model, preferring the lazily resolved owner's
 * default factory and falling back to the fragment's own.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value

        // An owner that has no default factory, or whose factory is null, leads to the fragment's
        // factory instead.
        if (owner is HasDefaultViewModelProviderFactory) {
            val factory: ViewModelProvider.Factory? = owner.defaultViewModelProviderFactory
            if (factory != null) {
                return factory
            }
        }

        return fragment.defaultViewModelProviderFactory
    }
}
