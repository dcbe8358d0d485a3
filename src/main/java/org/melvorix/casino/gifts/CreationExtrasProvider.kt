/*
 * Supplies creation extras for building a view model: explicit extras first, then the owner's
 * default extras, then empty extras.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("DEPRECATION")
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both fall through to the owner.
        val extrasProducerValue = extrasProducer?.invoke()
        if (extrasProducerValue != null) return extrasProducerValue

        // The owner is resolved only when no explicit extras exist.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory get empty extras rather than an error.
            CreationExtras.Empty
        }
    }
}
