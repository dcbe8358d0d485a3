/*
 * Picks the creation extras for a view model: an explicit producer wins, otherwise the lazily
 * resolved owner decides.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Supplies [CreationExtras] from [extrasProducer], else the owner's defaults, else empty extras.
 */
internal class TotoJackpotFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * The Lazy owner is resolved only when extrasProducer is null; a supplied producer's result is
     * returned as is.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: (ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner without a default factory contributes no extras.
            CreationExtras.Empty
        }
    })
}
