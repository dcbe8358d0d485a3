package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A non-null extras producer always wins, even when the owner has its own defaults.
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    // Uses the supplied extras if any, else the owner's defaults, else empty extras
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        // Reached only without a producer, so a supplied producer never forces the lazy owner.
        val owner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
