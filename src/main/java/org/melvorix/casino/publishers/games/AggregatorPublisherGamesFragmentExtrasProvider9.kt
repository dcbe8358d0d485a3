/*
 * Resolves the CreationExtras handed to view model creation, trying each source in priority order.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AggregatorPublisherGamesFragmentExtrasProvider9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null extrasProducer decides alone, since its result cannot be null. Otherwise the
        // owner's default extras apply when available, then CreationExtras.Empty.
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let {
                (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            }
            ?: CreationExtras.Empty
    }
}
