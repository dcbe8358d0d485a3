/*
 * Supplies creation extras for building a view model. It prefers a caller-supplied extras producer
 * and otherwise takes the extras from a lazily resolved owner.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    // Uses the explicit extras if given, else the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // The owner Lazy is resolved only when extrasProducer is null or returns null. For
        // example, with no producer and an owner that lacks a default factory, the result is
        // CreationExtras.Empty.
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let { owner ->
                when (owner) {
                    is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                    else -> CreationExtras.Empty
                }
            }
    }
}
