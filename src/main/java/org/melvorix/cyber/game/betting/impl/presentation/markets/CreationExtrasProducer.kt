/*
 * Supplies creation extras for building a view model, preferring the explicit producer's non-null
 * result. The lazy owner is read only when that producer is absent or yields null.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    /**
     * A null extrasProducer and one that returns null take the same fallback path.
     */
    override operator fun invoke(): CreationExtras {
        // Falls back to the owner's default extras, or empty extras when the owner has none
        return extrasProducer?.invoke()
            ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
                (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
    }
}
