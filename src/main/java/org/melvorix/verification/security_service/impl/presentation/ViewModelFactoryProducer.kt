/*
 * Picks the view-model factory for a lazily resolved owner: the owner's own default factory when
 * it offers one, otherwise the fragment's default factory.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelStoreOwner = ownerDelegate.value
        var factory: ViewModelProvider.Factory? = null
        // An owner without HasDefaultViewModelProviderFactory leaves factory null, so the elvis
        // below falls back to the fragment.
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            factory = viewModelStoreOwner.defaultViewModelProviderFactory
        }
        return factory ?: fragment.defaultViewModelProviderFactory
    }
}
