/*
 * Chooses the ViewModel factory, preferring the lazily resolved owner's default factory over the
 * fragment's own.
 */
package org.melvorix.password.impl.presentation.activation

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
        // An owner without a default factory gives null here, which hands the choice to the
        // fragment.
        val ownerFactory: ViewModelProvider.Factory? = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            null
        }
        // The fragment's own factory is only used when the owner provides none
        return ownerFactory ?: fragment.defaultViewModelProviderFactory
    }
}
