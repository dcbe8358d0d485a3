/*
 * Chooses the ViewModelProvider.Factory for a lazily held owner. It uses the owner's own default
 * factory when the owner offers one, and otherwise falls back to the fragment's default factory.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProvider<out T : ViewModelStoreOwner>(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<T>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // For example, an owner that is a Fragment or ComponentActivity supplies its own factory,
        // while a bare ViewModelStoreOwner falls back to fragment.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
