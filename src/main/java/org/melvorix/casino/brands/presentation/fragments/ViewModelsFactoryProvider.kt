/*
 * Chooses the ViewModelProvider.Factory for a lazily resolved store owner and falls back to the
 * fragment's default factory.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the Lazy, so the owner is resolved on the first factory request.
        val owner = ownerDelegate.value
        // An owner without a default factory, such as a plain ViewModelStoreOwner, falls back to
        // the fragment's default factory.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.let { it.defaultViewModelProviderFactory }
            ?: fragment.defaultViewModelProviderFactory
    }
}
