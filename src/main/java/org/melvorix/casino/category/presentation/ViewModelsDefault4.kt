/*
 * Chooses a view model factory: the owner's default factory when the owner provides one, otherwise
 * the fragment's default factory; the owner is read through the Lazy on each invoke.
 */
package org.melvorix.casino.category.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Default [Function0] producing the [ViewModelProvider.Factory] of the owner held by
 * [ownerDelegate], falling back to the one of this [Fragment].
 */
public class ViewModelsDefault4(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            // An owner that is only a ViewModelStoreOwner has no default factory of its own, so
            // the fragment's default factory is used instead.
            fragment.defaultViewModelProviderFactory
        }
    }
}
