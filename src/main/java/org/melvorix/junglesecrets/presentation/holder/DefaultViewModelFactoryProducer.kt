/*
 * Produces a ViewModel factory on demand and resolves the lazy owner only when invoked, so no
 * owner is created before a factory is actually requested.
 */
package org.melvorix.junglesecrets.presentation.holder

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner

// Uses the owner's default factory and falls back to the fragment's one.
class DefaultViewModelFactoryProducer(private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> Factory {
    /**
     * Reading ownerDelegate.value forces the lazy owner here.
     */
    override fun invoke(): Factory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: thisViewModels.defaultViewModelProviderFactory
}
