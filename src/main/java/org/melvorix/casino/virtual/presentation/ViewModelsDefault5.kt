/*
 * Chooses the ViewModelProvider.Factory, taking the owner's own default factory when it has one
 * and otherwise the Fragment's default factory.
 */
package org.melvorix.casino.virtual.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefault5(
	private val thisViewModels: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves ownerDelegate on first use, and an owner that is not a
        // HasDefaultViewModelProviderFactory falls back to thisViewModels.
        val invoke = this.ownerDelegate.value
        val hasDefaultViewModelProviderFactory = invoke as? HasDefaultViewModelProviderFactory
        return hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
            ?: this.thisViewModels.defaultViewModelProviderFactory
    }
}
