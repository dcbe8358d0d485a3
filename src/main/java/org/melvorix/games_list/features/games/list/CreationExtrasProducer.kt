/*
 * Chooses the CreationExtras used to build a view model. Caller-supplied extras come first, then
 * the owner's default extras.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // Prefers the given extras, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // When a producer is given, its result is returned as is and the lazy owner is never
        // resolved.
        extrasProducer?.invoke()?.let { return it }
        // Reading the lazy value here may create the owner on first use.
        val viewModelStoreOwner = ownerDelegate.value
        // For example, an owner that does not implement HasDefaultViewModelProviderFactory gives
        // null here, so the empty extras are returned.
        val hasDefaultViewModelProviderFactory = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
        return if (hasDefaultViewModelProviderFactory != null) {
            hasDefaultViewModelProviderFactory.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
