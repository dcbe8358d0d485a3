/*
 * Picks the view-model factory. It uses the lazily resolved owner's default factory when the owner
 * provides one, and otherwise falls back to the fragment's own default factory.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // Reading ownerDelegate.value resolves the Lazy owner on first use.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else null

            ?: return fragment.defaultViewModelProviderFactory
    }
}
