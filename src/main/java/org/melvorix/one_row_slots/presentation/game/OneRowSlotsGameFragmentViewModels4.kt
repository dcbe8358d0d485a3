/*
 * Picks view model creation extras by fixed precedence; the owner is resolved only when
 * extrasProducer is null.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Produces the extras from [extrasProducer]; without them, the default creation extras of the
 * owner, and empty extras when the owner has no defaults.
 */
internal class OneRowSlotsGameFragmentViewModels4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // Example: a null extrasProducer with a Fragment owner yields that fragment's default
        // extras; an owner lacking default-factory support yields CreationExtras.Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
