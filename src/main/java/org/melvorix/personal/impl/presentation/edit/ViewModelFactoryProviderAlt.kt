/*
 * Supplies a view-model factory. It prefers the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory, and otherwise uses the fragment's default factory. Reading
 * ownerDelegate here forces the owner to resolve if it has not yet.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProviderAlt(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
