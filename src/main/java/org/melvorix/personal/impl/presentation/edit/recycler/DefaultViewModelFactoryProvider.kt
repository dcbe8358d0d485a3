/*
 * Picks the ViewModelProvider.Factory to use: the lazily resolved owner's default factory when it
 * offers one, otherwise the fragment's own default factory.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Owners lacking a default factory, such as a bare ViewModelStoreOwner, fall back to
            // the fragment's.
            fragment.defaultViewModelProviderFactory
        }
    }
}
