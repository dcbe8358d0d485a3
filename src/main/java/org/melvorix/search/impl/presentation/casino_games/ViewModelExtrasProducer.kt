/*
 * Supplies CreationExtras: an explicit extrasProducer wins, and otherwise the owner's default
 * creation extras are used when the owner provides them.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * When extrasProducer is given, ownerDelegate is never touched.
     */
    override fun invoke() = extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner that is not HasDefaultViewModelProviderFactory gets CreationExtras.Empty.
            CreationExtras.Empty
        }
    }
}
