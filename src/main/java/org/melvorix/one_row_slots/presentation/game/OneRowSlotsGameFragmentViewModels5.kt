/*
 * Chooses the view model factory: the owner's own default factory when it offers one, otherwise
 * the fragment's.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Produces the default factory of the owner, falling back to the default factory of the fragment.
 */
internal class OneRowSlotsGameFragmentViewModels5 (
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        // The fallback covers owners lacking HasDefaultViewModelProviderFactory; a plain
        // ViewModelStoreOwner gets the factory of thisViewModels, while a Fragment owner supplies
        // its own.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: thisViewModels.defaultViewModelProviderFactory
    }
}
