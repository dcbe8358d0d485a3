/*
 * Supplies the CreationExtras used when creating a view model, through a three-step fallback
 * chain.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AggregatorPublisherGamesFragmentExtrasProvider4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A supplied producer always wins. Without one, the owner's default extras are used when
        // it implements HasDefaultViewModelProviderFactory, else CreationExtras.Empty.
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let {
                (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            }
            ?: CreationExtras.Empty
    }
}
