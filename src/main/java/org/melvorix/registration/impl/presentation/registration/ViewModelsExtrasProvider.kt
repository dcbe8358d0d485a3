/*
 * Chooses creation extras for view model construction. The lazy owner is resolved only when no
 * producer was given, because a producer's result is never null.
 */
package org.melvorix.registration.impl.presentation.registration

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class ViewModelsExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // Falls back to the owner's default extras, or empty extras when the owner provides none.
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            // Fragments and component activities implement this interface and supply their own
            // default extras.
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
