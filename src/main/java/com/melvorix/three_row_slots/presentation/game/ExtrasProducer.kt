/*
 * Builds the CreationExtras for a view model: an explicit extrasProducer wins, otherwise the
 * lazily resolved owner's default extras are used.
 */
package com.melvorix.three_row_slots.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: ownerDelegate.value.let {
            if (it is HasDefaultViewModelProviderFactory) {
                it.defaultViewModelCreationExtras
            } else {
                // Owners without a default factory get empty extras.
                CreationExtras.Empty
            }
        }
}
