package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Works as a factory producer: it is only read on invocation, so the owner and factory are
 * resolved when a factory is first needed.
 */
class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy owner here forces its initialization on first call, not at
        // construction.
        val owner = ownerDelegate.value
        // Prefer the owner's factory, otherwise fall back to the fragment's one
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
