/*
 * Picks the CreationExtras used to build a view model: an explicit producer's result wins,
 * otherwise the lazily resolved owner's defaults, otherwise an empty set.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class  ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the owner's extras when no producer is given or it yields null
        extrasProducer?.invoke()?.let { return it }
        // The owner is only resolved when the producer gives nothing.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
