/*
 * Supplies creation extras for view model creation, preferring the caller's producer and otherwise
 * falling back to the owner's defaults.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A producer that returns null also reaches the fallback, as does a missing producer.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // An owner without default extras gets empty extras.
                CreationExtras.Empty
            }
        }
    }
}
