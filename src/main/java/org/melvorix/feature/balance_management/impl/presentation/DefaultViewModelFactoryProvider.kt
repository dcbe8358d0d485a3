/*
 * Supplies a ViewModelProvider.Factory on demand: each invoke resolves the lazily given owner and
 * returns that owner's default factory when it offers one.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy only here defers resolving the owner until a factory is requested, not
        // when this object is built.
        val owner = ownerDelegate.value
        val navBackStackEntry = owner as? HasDefaultViewModelProviderFactory
        // When the owner is not a HasDefaultViewModelProviderFactory, the fragment's own default factory is used instead.
        return navBackStackEntry?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
