/*
 * Chooses the CreationExtras used to create a view model, preferring an explicit extrasProducer
 * and otherwise falling back to the lazily resolved owner's defaults.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class SavedStateExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * The owner is resolved only when extrasProducer is null.
     */
    override fun invoke() = extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner without a default factory contributes no extras.
            CreationExtras.Empty
        }
    }
}
