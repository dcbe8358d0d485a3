/*
 * Picks the view-model factory. When the lazily resolved owner implements
 * HasDefaultViewModelProviderFactory, it uses that owner's default factory. Otherwise it falls
 * back to the fragment's own default factory. Each call reads ownerDelegate, which resolves the
 * owner on first use.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
