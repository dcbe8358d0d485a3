/*
 * Chooses creation extras in order: the optional producer's non-null result, then the owner's
 * default extras if it offers a default factory, else CreationExtras.Empty.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras: the explicit producer's result first, then the owner's defaults,
 * then empty extras.
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        if (extrasProducer != null) {
            // The null check lets a null result fall through to the owner's defaults.
            val creationExtras: CreationExtras? = extrasProducer()
            if (creationExtras != null) {
                return creationExtras
            }
        }
        val owner = ownerDelegate.value
        // An owner without HasDefaultViewModelProviderFactory gives null here, which leads to
        // Empty.
        val hasDefaultViewModelProviderFactory = owner as? HasDefaultViewModelProviderFactory
        return hasDefaultViewModelProviderFactory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
