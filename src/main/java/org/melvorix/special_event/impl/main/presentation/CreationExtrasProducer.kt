/*
 * Chooses the CreationExtras used to create a view model, where a caller-supplied producer wins
 * over the owner's default extras.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the owner's extras when no producer is set or it yields null
        extrasProducer?.invoke()?.let {
            return it
        }
        val owner = ownerDelegate.value
        // An owner without a default factory has no default extras, so an empty set is returned
        // instead.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
