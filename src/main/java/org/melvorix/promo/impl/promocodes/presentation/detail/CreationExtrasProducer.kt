/*
 * Picks the extras passed to view model creation, deferring every lookup until the provider
 * requests them.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the given extras if any, otherwise the owner's default extras or empty extras.
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A non-null producer always wins; otherwise the lazy owner is resolved, and only owners
        // implementing HasDefaultViewModelProviderFactory supply defaults, so a plain
        // ViewModelStoreOwner yields Empty.
        return extrasProducer?.invoke()
            ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory)
                (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            else
                CreationExtras.Empty
    }
}
