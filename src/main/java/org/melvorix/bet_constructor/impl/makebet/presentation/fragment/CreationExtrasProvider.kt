/*
 * Picks the CreationExtras for ViewModel creation, preferring a caller-supplied producer over the
 * owner's defaults.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * With no producer and an owner that lacks HasDefaultViewModelProviderFactory, the result is
     * Empty; when a producer is given, the owner is never read.
     */
    override fun invoke(): CreationExtras {
        // Explicit extras first, then the owner's defaults, else empty extras
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
