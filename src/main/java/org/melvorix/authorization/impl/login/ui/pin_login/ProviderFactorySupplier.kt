/*
 * Chooses the ViewModelProvider.Factory for the lazily resolved owner, falling back to the
 * fragment's own default factory.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ProviderFactorySupplier(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // An owner that implements HasDefaultViewModelProviderFactory supplies its own factory;
        // any other owner, such as a bare ViewModelStoreOwner, leads to thisViewModels' default
        // factory being used.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
    }
}
