/*
 * Chooses CreationExtras for building a view model. An explicit extrasProducer wins, otherwise the
 * lazily held owner's default extras are used, otherwise empty extras.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProvider<out T : ViewModelStoreOwner>(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<T>,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // When extrasProducer is present, ownerDelegate is never read, so the lazy owner is not
        // initialized here.
        extrasProducer?.let { extras ->
            return extras()
        }
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory contribute no extras.
            CreationExtras.Empty
        }
    }
}
